/*
 * Supplies the page title, hint and button text for each page index, and gets told when the page
 * changes.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberCreateView {

    void onPageChange(int pageIndex);

    String getPageTitle(int pageIndex);

    String getPageHintText(int pageIndex);

    String getButtonText(int pageIndex);
}
