/*
 * Computes a 32-byte SHA-256 digest of a string or byte array by copying the input into
 * Zone-allocated native memory and handing that pointer to the extern function.
 */
package sha256

import scala.scalanative.unsafe._
import scala.scalanative.unsigned._
import scala.scalanative.libc.string._
import scala.scalanative.libc.stdlib._

object Sha256 {

  def sha256(input: String): Array[UByte] = Zone { implicit z =>
    val str: CString = toCString(input)
    // The length ends at the first NUL byte, so a string containing a NUL character is hashed only
    // up to it.
    val size = strlen(str)
    // copy the CString into a zeroed buffer of its exact length
    val data = alloc[Byte](size)
    strncpy(data, str, size)
    
    sha256(data.asInstanceOf[Ptr[UByte]], size)
  }

  def sha256(bytearray: Array[UByte]): Array[UByte] = Zone { implicit z =>
    val size = bytearray.size.toULong
    val data = alloc[UByte](size)

    for (i <- 0 until bytearray.size) 
      !(data + i) = bytearray(i)

    sha256(data, size)
  }

  def sha256(payload: Ptr[UByte], size: ULong): Array[UByte] = {
    val hash: Ptr[UByte] = malloc(32L.toULong).asInstanceOf[Ptr[UByte]]
    Sha256Extern.sha256(hash, payload, size)

    val res: Array[UByte] = new Array[UByte](32)
    for (i <- 0 until 32) 
      res(i) = !(hash + i)

    // The buffer is freed after its 32 bytes are copied out.
    free(hash.asInstanceOf[Ptr[Byte]])
    return res
  }
}
