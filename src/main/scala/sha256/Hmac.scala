/*
 * Computes a 32-byte keyed SHA-256 digest of msg by calling the native hmac_sha256 from the crypto
 * library. Key and msg are first copied into zone-allocated native buffers, and the 32 output
 * bytes are then copied into a new array before the zone frees its memory.
 */
package sha256

import scala.scalanative.unsafe.{CSize, Ptr, sizeof}
import scala.scalanative.unsigned.{UByte, ULong, UnsignedRichInt}
import scala.scalanative.runtime.{libc, toRawPtr}

object Hmac {

  def hmac(key: Array[UByte], msg: Array[UByte]): Array[UByte] = {
    scala.scalanative.unsafe.Zone { implicit z =>
      val ksize: ULong = key.length.toULong
      val kbytes = sizeof[UByte] * ksize
      val kdata = z.alloc(kbytes).asInstanceOf[Ptr[UByte]]
      libc.memset(toRawPtr(kdata), 0, kbytes)
      // An empty key or message gives a zero-size allocation, and its length is passed as 0.
      for (i <- 0 until key.length) {
        kdata(i) = key(i)
      }

      val dsize: ULong = msg.length.toULong
      val dbytes = sizeof[UByte] * dsize
      val ddata = z.alloc(dbytes).asInstanceOf[Ptr[UByte]]
      libc.memset(toRawPtr(ddata), 0, dbytes)
      for (i <- 0 until msg.length) {
        ddata(i) = msg(i)
      }

      // SHA-256 output is 32 bytes
      val hmacbytes = sizeof[UByte] * 32.toULong
      val hmac = z.alloc(hmacbytes).asInstanceOf[Ptr[UByte]]
      libc.memset(toRawPtr(hmac), 0, hmacbytes)

      // The output buffer comes first, and the key and the message each follow as a pointer and
      // then a length.
      HmacExtern.hmac_sha256(hmac, kdata, ksize, ddata, dsize)

      val res = new Array[UByte](32)
      for (i <- 0 until 32) {
        res(i) = !(hmac + i)
      }
      res
    }
  }
}

@scala.scalanative.unsafe.link("crypto")
@scala.scalanative.unsafe.extern
object HmacExtern {
  def hmac_sha256(hmac: Ptr[UByte], k: Ptr[UByte], ksize: CSize, d: Ptr[UByte], dsize: CSize): Unit = scala.scalanative.unsafe.extern
}
