// Stand-in for PSPDFKit's com.pspdfkit.annotations.actions.GoToAction: moves the viewer to a page.
package com.pspdfkit.annotations.actions;

public class GoToAction extends Action {

    private final int pageIndex;

    public GoToAction(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
