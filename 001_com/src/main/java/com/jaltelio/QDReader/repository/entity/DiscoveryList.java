/*
 * A Gson-shaped container for discovery items, with the "HotReviews" object mapped into
 * BookReviews, which holds a stat id, total and review list.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoveryList{

	public List<DiscoveryItem> Items;

	@SerializedName("HotReviews")
	public ReviewsBean BookReviews;

	public class ReviewsBean{
		public String StatId;
		public int Total;
		public List<DiscoveryItem> ReviewList;
	}
}
