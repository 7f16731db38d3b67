package com.norletor.database

import com.google.gson.Gson
import com.norletor.database.interceptor.IInterceptor
import org.litepal.LitePal

/**
 * Values kept as JSON through an interceptor, one [EncryptedItem] each, under the key "$type-$id".
 */
object SecurityDatabaseHelper {

    fun saveOrUpdate(id: String, type: String, content: Any, interceptor: IInterceptor): Boolean {
        return item(id, type, content, interceptor).saveOrUpdate()
    }

    /**
     * Every stored value of type [T] (its class's simple name).
     */
    inline fun <reified T> findAll(interceptor: IInterceptor): List<T> {
        // Rows are matched on T's simple name, so it must equal the type given to saveOrUpdate, or
        // those rows are never found.
        return LitePal.where("type = ?", T::class.java.simpleName).find(EncryptedItem::class.java).map {
            Gson().fromJson(interceptor.interceptDecrypt(it.content), T::class.java)
        }
    }

    /**
     * Only the key "$type-$id" selects the row; content is encrypted but never used to match.
     */
    fun delete(id: String, type: String, content: Any, interceptor: IInterceptor): Int {
        return item(id, type, content, interceptor).delete()
    }

    private fun item(id: String, type: String, content: Any, interceptor: IInterceptor) =
        EncryptedItem("$type-$id", type, interceptor.interceptEncrypt(Gson().toJson(content)))
}
