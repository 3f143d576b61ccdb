package com.jaltelio.QDReader.ui.fragment;

import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserAccountDataBean;

import io.reactivex.functions.BiFunction;

/**
 * Lets the fragment combine the account data with the server response and returns the account data.
 */
public final class UserAccountMerger implements BiFunction<UserAccountDataBean, ServerResponse<UserAccountDataBean.UserBasicInfoBean>, UserAccountDataBean>{
	/**
	 * Holds no state, so one shared instance serves every stream.
	 */
	public static final UserAccountMerger INSTANCE=new UserAccountMerger();

	private UserAccountMerger(){}

	@Override
	public final UserAccountDataBean apply(UserAccountDataBean t1,ServerResponse<UserAccountDataBean.UserBasicInfoBean> t2) throws Exception{
		QDUserAccountFragment.mergeUserBasicInfo(t1,t2);
		return t1;
	}
}
