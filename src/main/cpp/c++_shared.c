/* A loadable library under the name WXLog loads first (c++_shared): the C++ runtime that the
   Mars xlog library would need. The Java replacement of xlog needs none, so this holds no code. */
