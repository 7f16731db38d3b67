/*
 * Stateless helpers for files, zip archives and storage; only the TAG constant is shared.
 * Extraction uses either java.util.zip, which checks every entry path, or zip4j with a password.
 * cp copies a file and then confirms the copy by comparing MD5.md5 of both files. The remaining
 * helpers delete trees, clear cache directories, build app and storage paths, and query external
 * storage state, permission and free space.
 */
package com.norletor.tool.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.util.Log
import java.io.IOException
import java.util.zip.ZipException
import java.util.zip.ZipFile

object File {
  private const val TAG = "file"
  fun mkdirsIfNotExists(path:String){
    val file = java.io.File(path)
    if (!file.exists()){
      file.mkdirs()
    }
  }
  /**
   * Returns false for a blank target, or when ZipException or IOException escapes. Entries written
   * before the failure stay on disk. Directory entries replace any existing directory at that path
   * with an empty one.
   */
  fun unzip(zipFile:String,targetPath:String): Boolean {
    if (targetPath.isBlank()) {
      return false
    }
    mkdirsIfNotExists(targetPath)
    return try {
      ZipFile(zipFile).use { zip ->
        zip.entries().asSequence().forEach { entry ->
          zip.getInputStream(entry).use { input ->
            if (entry.isDirectory){
              entryFile(targetPath, entry.name).apply {
                deleteRecursively()
                mkdirsIfNotExists(absolutePath)
              }
            } else {
              // An existing file is deleted and recreated, so the entry always overwrites.
              entryFile(targetPath, entry.name).apply {
                // A file entry can come before any entry for its directory, so the parents are
                // created here.
                parentFile?.mkdirs()
                delete()
                createNewFile()
                outputStream().use { output ->
                  Log.d("unzip", absolutePath)
                  input.copyTo(output)
                }
              }
            }
          }
        }
      }
      true
    } catch (e: ZipException) {
      Log.w("unzip", Log.getStackTraceString(e))
      false
    } catch (e: IOException) {
      Log.w("unzip", Log.getStackTraceString(e))
      false
    }
  }
  /**
   * Resolves an entry name and rejects it when its canonical path lies outside the canonical
   * target. For example, with target /a/out and name ../x, the canonical path is /a/x. That path
   * does not start with /a/out/, so this throws, and unzip returns false. The uncanonicalised file
   * is returned.
   */
  private fun entryFile(targetPath: String, name: String): java.io.File {
    val base = java.io.File(targetPath).canonicalFile
    val file = java.io.File(targetPath + "/" + name)
    val canonical = file.canonicalFile
    // Adding the separator keeps a sibling such as /a/outside from matching /a/out. A base that
    // already ends in a separator is only a root such as /.
    val prefix = if (base.path.endsWith(java.io.File.separator)) base.path else base.path + java.io.File.separator
    if (canonical != base && !canonical.path.startsWith(prefix)) {
      throw IOException("zip entry is outside of target directory: $name")
    }
    return file
  }
  /**
   * Extracts with zip4j, using the password for encrypted entries. With
   * onlyEncryptedZipFileAccepted set, an unencrypted archive is left unextracted and false is
   * returned. Only zip4j's ZipException is caught; other exceptions reach the caller.
   */
  fun unzip(
    zipFile: String, targetPath: String,
    password: String, onlyEncryptedZipFileAccepted: Boolean
  ): Boolean {
    try {
      val zip = net.lingala.zip4j.ZipFile(zipFile, password.toCharArray())
      if (onlyEncryptedZipFileAccepted && !zip.isEncrypted) {
        Log.w("unzip", "only encrypted zip file is accepted, ${zip} is unencrypted")
        return false
      } else {
        zip.extractAll(targetPath)
        return true
      }
    } catch (e: net.lingala.zip4j.exception.ZipException) {
      Log.w("unzip", Log.getStackTraceString(e))
    }
    return false
  }
  /**
   * 获取文件大小
   */
  fun size(path: String): Long {
    val file = java.io.File(path)
    // A missing path or a directory yields -1, which keeps them apart from an existing empty file
    // of length 0.
    return if (!file.exists() || !file.isFile) {
      -1
    } else file.length()
  }

  /**
   * 删除文件夹或文件
   */
  fun deleteDirectory(path: String): Boolean {
    Log.d("delete",path)
    val file = java.io.File(path)
    if (!file.exists()) {
      return true
    }
    // 如果是文件，直接删除
    if (file.isFile) {
      return file.delete()
    }
    var result = true
    if (file.isDirectory) {
      // 如果是文件夹，则先删除文件夹中的文件
      val files = file.list()
      files?.forEach {
        result = deleteDirectory("$path/$it")
      }
      // A directory can only be deleted once it is empty, so this runs after its children.
      result = file.delete()
    }
    return result
  }

  /**
   * 拷贝文件
   */
  @Throws(IOException::class)
  fun cp(fromFilePath: String, toFilePath: String): Boolean {
    val fromFile = java.io.File(fromFilePath)
    if (!fromFile.exists()) {
      Log.w(TAG, "源文件 ${fromFilePath} 不存在，或无访问权限，拷贝失败")
      return false
    } else if (!fromFile.canRead()) {
      Log.w(TAG, "源文件 ${fromFilePath} 无读权限，拷贝失败")
      return false
    }
    val toFile = java.io.File(toFilePath)
    val parentDir = toFile.parentFile
    if (parentDir == null) {
      Log.w(TAG, "目标路径 ${toFilePath} 不合法，拷贝失败")
      return false
    }
    mkdirsIfNotExists(parentDir.absolutePath)
    // Both streams are closed even if read or write throws. The IOException reaches the caller
    // instead of returning false.
    val buffer = ByteArray(1024 * 8)
    fromFile.inputStream().use { input ->
      toFile.outputStream().use { output ->
        while (true) {
          val count = input.read(buffer)
          // read returns -1 at end of stream, which ends the loop.
          if (count <= 0) {
            break
          } else {
            output.write(buffer, 0, count)
          }
        }
      }
    }
    if (!toFile.exists()) {
      Log.w(TAG, "目标文件 ${toFilePath} 丢失，拷贝失败")
      return false
    }
    // Each file is read again in full to hash it; the hex strings are compared ignoring case.
    if (!MD5.md5(fromFile).equals(MD5.md5(toFile), ignoreCase = true)) {
      Log.w(TAG, "源文件 ${fromFilePath} 与目标文件 ${toFilePath} MD5 不一致，拷贝失败")
      return false
    }
    return true
  }

  /**
   * 清楚缓存
   */
  fun clearCache(context: Context) {
    val dirs = arrayOf(
      getSystemWebViewCacheDir(context),
      getSystemCacheDir(context),
      getDiskCacheDir(context)
    )
    // deleteRecursively removes each directory itself as well as its contents. It returns true for
    // a directory that does not exist.
    dirs.forEach {
      if (it.deleteRecursively()) {
        Log.d(TAG, "delete ${it.absolutePath} success")
      } else {
        Log.w(TAG, "delete ${it.absolutePath} failure")
      }
    }
  }

  /**
   * 获取外部 SDCARD 总容量
   */
  fun getTotalSDCardSize(): Long {
    // StatFs is built before the mount check. The result is in bytes, and the log shows whole MB:
    // 3221225472 bytes logs as 3072 MB. An unmounted card returns 0.
    val fs = StatFs(Environment.getExternalStorageDirectory().path)
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
      val result = fs.totalBytes
      Log.d(TAG, "外部 SDCARD 总空间 = ${result / 1024 / 1024} MB")
      result
    } else {
      Log.w(TAG, "外部 SDCARD 未挂载")
      0
    }
  }

  /**
   * 获取外部 SDCARD 剩余可用容量
   */
  fun getAvailableSDCardSize(): Long {
    // Same as getTotalSDCardSize but reports the bytes available to the app.
    val fs = StatFs(Environment.getExternalStorageDirectory().path)
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
      val result = fs.availableBytes
      Log.d(TAG, "外部 SDCARD 剩余可用空间 = ${result / 1024 / 1024} MB")
      result
    } else {
      Log.w(TAG, "外部 SDCARD 未挂载")
      0
    }
  }

  /**
   * The joined path has no leading separator, so it is the relative path
   * data/data/<package>/app_webview.
   */
  fun getSystemWebViewCacheDir(context: Context) =
    java.io.File(arrayOf("data", "data", context.packageName,
      "app_webview").joinToString(java.io.File.separator))

  fun getSystemCacheDir(context: Context) =
    java.io.File(arrayOf("data", "data", context.packageName,
      "cache").joinToString(java.io.File.separator))

  /**
   * 获取应用缓存目录
   */
  fun getDiskCacheDir(context: Context) =
    context.externalCacheDir ?: context.cacheDir ?: getSystemCacheDir(context)

  /**
   * 获取应用用户数据目录
   */
  fun getDiskFilesDir(context: Context) =
    context.getExternalFilesDir(null) ?: context.filesDir ?: java.io.File(arrayOf("data", "data", context.packageName,
      "files").joinToString(java.io.File.separator))

  fun getSDCardRootDir(context: Context) = Environment.getExternalStorageDirectory()

  fun getImageSaveDir(directory: String) = java.io.File(
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
    directory
  )

  fun isExternalStorageWritable(): Boolean {
    val state = Environment.getExternalStorageState()
    return state == Environment.MEDIA_MOUNTED
  }

  fun isExternalStorageReadable(): Boolean {
    val state = Environment.getExternalStorageState()
    return state in setOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)
  }

  fun hasExternalStoragePermission(context: Context): Boolean {
    val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
    // The app's own process and uid, not those of an incoming IPC call.
    val perm = context.checkPermission(permission, Process.myPid(), Process.myUid())
    return perm == PackageManager.PERMISSION_GRANTED
  }
  /**
   * 判断sdcard上的空间
   */
  fun checkStorageSpace(requestSize: Long): Boolean {
    var flag = isExternalStorageReadable()
    if (!flag) {
      return false
    }
    val filePath = Environment.getExternalStorageDirectory() ?: return false
    if (!filePath.exists()) {
      return false
    }
    val stat = StatFs(filePath.absolutePath)
    val availableSize: Long
    // API 18 and later use the long getters. Older levels widen the int values before multiplying,
    // so the product does not overflow.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      availableSize = stat.blockSizeLong * stat.availableBlocksLong
    } else {
      availableSize = stat.blockSize.toLong() * stat.availableBlocks.toLong()
    }
    val extraSize = 1024L * 1024L
    flag = if (0 >= requestSize) {
      availableSize > 0
    } else {
      availableSize > requestSize + extraSize
    }
    return flag
  }
}
