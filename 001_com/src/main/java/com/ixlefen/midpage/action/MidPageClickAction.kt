package com.ixlefen.midpage.action

/**
 * The book a mid page belongs to, as the host hands it back through
 * MidPageImageProvider.getBookInfo (null when the host has none). Nothing in the SDK reads a
 * member of it yet.
 */
interface MidPageClickAction
