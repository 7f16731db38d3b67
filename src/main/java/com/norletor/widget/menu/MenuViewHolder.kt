/*
 * Binds one MenuBean to a menu row and decides what a click on that row does. An empty className
 * only shows a toast. Otherwise clickType picks a path: start the Activity named by className, or
 * build an instance of that class by reflection and call its callback method with the row's
 * context. Any other code shows an unknown-type toast.
 */
package com.norletor.widget.menu

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.norletor.widget.menu.databinding.LibWidgetMenuItemBinding

class MenuViewHolder(private val binding: LibWidgetMenuItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Setting a new listener replaces the old one, so a recycled holder acts on the entry it was
     * last bound to.
     */
    fun bind(data: MenuBean) {
        binding.item.setText(data.entryName)
        binding.item.setOnClickListener {
            //className 为空时，提示用户配置点击事件
            if (data.className.isEmpty()) {
                Toast.makeText(
                    this.binding.root.context,
                    "未配置点击事件", Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // clickType is compared with the enum's integer codes, so a code such as 3 falls
            // through to the else branch.
            when (data.clickType) {
                MenuClickType.TO_ACTIVITY.clickType -> {
                    // A context that is not an Activity makes the click do nothing. An unknown
                    // class name makes Class.forName throw ClassNotFoundException.
                    if (binding.root.context is AppCompatActivity) {
                        (this.binding.root.context as AppCompatActivity).startActivity(
                            Intent(
                                binding.root.context,
                                Class.forName(data.className)
                            )
                        )
                    } else if (binding.root.context is Activity) {
                        (this.binding.root.context as Activity).startActivity(
                            Intent(
                                binding.root.context,
                                Class.forName(data.className)
                            )
                        )
                    }
                }
                MenuClickType.CUSTOM_EVENT.clickType -> {
                    // 反射创建 className 对应的实例并调用其 callback(Activity)
                    val clazz = Class.forName(data.className)
                    // The class itself must declare a no-argument constructor, or
                    // NoSuchMethodException is thrown; isAccessible also lets a private one be
                    // used.
                    val constructor = clazz.getDeclaredConstructor()
                    constructor.isAccessible = true
                    // A new instance is created on every click, so no state carries over between
                    // clicks.
                    val obj = constructor.newInstance()
                    // The parameter type must be exactly Activity, since
                    // getDeclaredMethod matches declared types and ignores inherited methods.
                    val callbackMethod = clazz.getDeclaredMethod(
                        "callback",
                        Activity::class.java
                    )
                    callbackMethod.isAccessible = true
                    // invoke throws IllegalArgumentException if the context is not an
                    // Activity.
                    callbackMethod.invoke(obj, binding.root.context)
                }
                MenuClickType.CUSTOM_EVENT_STRING.clickType -> {
                    // 反射创建 className 对应的实例并调用其 callback(Activity, String)
                    val clazz = Class.forName(data.className)
                    val constructor = clazz.getDeclaredConstructor()
                    constructor.isAccessible = true
                    val obj = constructor.newInstance()
                    // The declared method must take exactly (Activity, String), in that order.
                    val callbackMethod = clazz.getDeclaredMethod(
                        "callback",
                        Activity::class.java, String::class.java
                    )
                    callbackMethod.isAccessible = true
                    // The second argument is always this same literal and never comes from
                    // MenuBean.
                    callbackMethod.invoke(obj, binding.root.context, "测试")
                }
                else -> {
                    Toast.makeText(
                        this.binding.root.context,
                        "未知点击类型", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
