package app.itemlist

import androidx.annotation.LayoutRes

/**
 * One row of an ItemListAdapter: the row layout, the views to fill in it, and whether the row can
 * be selected. Separator rows are built with isEnabled false.
 */
class ListItem(
    @LayoutRes val layoutId: Int,
    val textInfos: List<ItemListAdapter.TextInfo>,
    val imgInfos: List<ItemListAdapter.ImgInfo>,
    val imageFileInfos: List<ItemListAdapter.ImageFileInfo>,
    val isEnabled: Boolean
) {
    constructor(
        @LayoutRes layoutId: Int,
        textInfos: List<ItemListAdapter.TextInfo>,
        imgInfos: List<ItemListAdapter.ImgInfo>,
        isEnabled: Boolean
    ) : this(layoutId, textInfos, imgInfos, listOf(), isEnabled)
}
