/*
 * Holds one lookup result: markup to format, plus its source shown separately.
 */
package com.torrenix.wordsearchlib.search;

public class HtmlContent {

	public String htmlContent;		//html标签内容
	public String sourceText;	//释义来源

}
