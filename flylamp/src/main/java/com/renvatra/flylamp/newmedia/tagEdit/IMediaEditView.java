package com.renvatra.flylamp.newmedia.tagEdit;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * The tag edit screen: the owner's and the other tags, and the answers to add, delete and sort.
 */
public interface IMediaEditView extends BaseMvpView<MediaEditBean> {

    void onDeleteTagSuc(String tagId);

    void onAddTagSuc(String tagId);

    void onSortSuc();
}
