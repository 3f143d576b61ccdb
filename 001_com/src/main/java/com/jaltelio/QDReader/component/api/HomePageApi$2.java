/*
 * Wraps an already received server response in an Observable that emits the result of
 * HomePageApi.b for it once, then completes.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageData;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class HomePageApi$2 implements Observable.OnSubscribe<ServerResponse<List<HomePageItem>>> {
	final ServerResponse response;
	final boolean isAuthor;

	HomePageApi$2(ServerResponse response, boolean isAuthor) {
		this.response = response;
		this.isAuthor = isAuthor;
	
	}

	@Override
	public void call(Subscriber<? super ServerResponse<List<HomePageItem>>> subscriber) {
		// The conversion runs again for each subscriber, on the subscribing thread.
		subscriber.onNext(HomePageApi.b((ServerResponse<HomePageData>) this.response, this.isAuthor));
		// Completing right after one onNext means subscribers see exactly one item.
		subscriber.onCompleted();
	
	}

}
