/*
 * Gson TypeToken subclass that fixes ServerResponse<RoleListItem> as a runtime Type; this$0 keeps
 * the BookLastPageApi$1 that created it.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;

class BookLastPageApi$1$1 extends TypeToken<ServerResponse<RoleListItem>> {
    final BookLastPageApi$1 this$0;

    BookLastPageApi$1$1(BookLastPageApi$1 outer) {
        this.this$0 = outer;
    }
}
