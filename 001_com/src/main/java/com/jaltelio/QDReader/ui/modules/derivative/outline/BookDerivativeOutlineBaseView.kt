/*
 * A LinearLayout base for outline editors that holds one LiveData of CategoryData, which
 * subclasses post to and callers observe.
 */
package com.jaltelio.QDReader.ui.modules.derivative.outline

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.jaltelio.QDReader.repository.entity.CategoryData

open class BookDerivativeOutlineBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared as a var, so assigning a new instance leaves observers that were registered earlier
     * watching the old one.
     */
    var subCategoryLiveData: MutableLiveData<CategoryData> = MutableLiveData()
}
