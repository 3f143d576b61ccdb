/*
 * TypeToken subclass that fixes ServerResponse<BookTopRoleList> as a runtime Type; h's Observable
 * emits BookTopRoleList itself.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;

final class BookRoleApi$4 extends TypeToken<ServerResponse<BookTopRoleList>> {
}
