package com.ixlefen.ywlogin.ui.agentweb;

/**
 * The web view holder of the teenager-mode appeal page; TeenagerAppealActivity builds and drives it
 * (natively).
 */
public class AgentWeb {
}
