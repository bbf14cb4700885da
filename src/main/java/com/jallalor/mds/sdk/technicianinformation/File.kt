/*
 * Reads a file's bytes and turns them into Base64 text, either Android's URL-safe unpadded
 * single-line form or BASE64Encoder output. Either form can be prefixed as a data URI whose MIME
 * type comes from the file extension.
 */
package com.jallalor.mds.sdk.technicianinformation

import Decoder.BASE64Encoder

import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * base64编码de RFC3548标准(url safe) 文件内容
 */
fun File.toBase64Rfc3548(): String? {
    val bytes = getBytes()
    // URL_SAFE uses - and _ in place of + and /, NO_PADDING drops trailing =, and NO_WRAP omits
    // line breaks, so a one-byte file gives two characters.
    return if (bytes != null) Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE) else null
}

/**
 * 获取文件字节数组
 */
fun File.getBytes(): ByteArray? {
    try {
        // A missing or unreadable file, or any read error, yields null instead of throwing.
        if (exists() && canRead()) {
            val fis = FileInputStream(this)
            val baos = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesNum = 0
            bytesNum = fis.read(buffer)
            while (bytesNum != -1) {
                baos.write(buffer, 0, bytesNum)
                bytesNum = fis.read(buffer)
            }
            fis.close()
            baos.close()
            return baos.toByteArray()
        }

    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}

/**
 * 获取文件名MIME Type
 */
fun File.getMimeType(): String {
    val ext = this.extension

    // Matching ignores case, so photo.JPG gives image/jpeg. Any other extension, or none, gives an
    // empty type, as in data:;base64,...
    return when (ext.toLowerCase()) {
        "bmp" -> "image/bmp"
        "jpg" -> "image/jpeg"
        "png" -> "image/png"
        "doc" -> "application/msword"
        "pdf" -> "application/pdf"
        else -> ""
    }
}

/**
 * base64编码de MultipartFile  RFC3548标准(url safe)格式
 */
fun File.toBase64MultipartFileRfc3548(): String {
    return "data:" + getMimeType() + ";base64," + toBase64Rfc3548()
}

/**
 * base64编码de MultipartFile 格式
 */
fun File.toBase64MultipartFile(): String {
    var bytes: ByteArray? = null
    try {
        val fileInputStream = FileInputStream(this)
        // The buffer is sized from available() and filled with a single read call.
        val avaliableBytes = fileInputStream.available()
        bytes = ByteArray(avaliableBytes)
        fileInputStream.read(bytes)
        fileInputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    val encoder = BASE64Encoder()
    val base64 = encoder.encode(bytes!!)
    return "data:" + getMimeType() + ";base64," + base64
}
