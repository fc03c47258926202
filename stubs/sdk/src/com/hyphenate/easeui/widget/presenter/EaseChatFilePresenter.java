// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.presenter.EaseChatFilePresenter, which is not served.
package com.hyphenate.easeui.widget.presenter;

/**
 * Presenter of rows with an attachment (the image presenter extends it). The stand-in SDK has no
 * file server: a received attachment is shown from its URL, so nothing is downloaded first.
 */
public abstract class EaseChatFilePresenter extends EaseChatRowPresenter {
}
