/* A loadable library under the name WXLog loads (marsxlog): the log writing itself is the Java
   replacement in stubs/com/tencent/mars/xlog, so this library holds no code. */
