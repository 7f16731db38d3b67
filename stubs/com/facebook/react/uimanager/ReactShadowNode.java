// Stand-in for React Native's ReactShadowNode: the layout node type a ViewManager names (no layout
// is done here).
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {
}
