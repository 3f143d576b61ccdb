/*
 * Holds an id, a label, a name, a remark and a double score.
 */
package com.jaltelio.QDReader.model;

public final class ScoreRecord {
	public int id;
	public String label;
	public String name;
	public String remark;
	public double score;
}
