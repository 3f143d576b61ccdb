/*
 * Generic view contract with one method that receives a presenter of type T.
 */
package com.jaltelio.QDReader.ui.contract;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
