/*
 * Shows MenuBean entries in a RecyclerView, with one inflated menu item layout per row and its
 * entry handed to MenuViewHolder.bind.
 */
package com.norletor.widget.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norletor.widget.menu.databinding.LibWidgetMenuItemBinding

/**
 * The adapter keeps the caller's list, so later changes to it show only after the caller notifies
 * the adapter.
 */
class MenuItemAdapter(private val list: ArrayList<MenuBean>) :
    RecyclerView.Adapter<MenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = LibWidgetMenuItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
