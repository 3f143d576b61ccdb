/*
 * TypeToken subclass that fixes ServerResponse<BookRecommendEntity>, the entity type
 * BookLastPageApi.e accepts, as a runtime Type.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.BookRecommendEntity;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

final class BookLastPageApi$3 extends TypeToken<ServerResponse<BookRecommendEntity>> {
}
