// Stand-in for the cocos2d-x engine's web-view helper: it keeps the frame that the game's web views
// would be added to.
package org.cocos2dx.lib;

import android.widget.FrameLayout;

public class Cocos2dxWebViewHelper {
    private final FrameLayout layout;

    public Cocos2dxWebViewHelper(FrameLayout layout) {
        this.layout = layout;
    }
}
