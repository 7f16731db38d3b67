/*
 * Lists the click type codes that MenuViewHolder matches against MenuBean.clickType.
 */
package com.norletor.widget.menu

enum class MenuClickType(val clickType: Int, val description: String) {
    TO_ACTIVITY(0, "跳转 className 对应的 activity"),
    CUSTOM_EVENT(1, "入参为 activity 的自定义事件"),
    CUSTOM_EVENT_STRING(2, "入参为 activity, string 的自定义事件"),
}
