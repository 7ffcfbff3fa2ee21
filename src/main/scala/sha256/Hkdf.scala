/*
 * Derives n bytes of key material from salt, secret and info by calling the native hkdf_sha256
 * from the crypto library. The three inputs are copied into zone-allocated native buffers and
 * passed with their lengths, and the n output bytes are copied back into a new array. All native
 * memory belongs to one Zone, which is released when hkdf returns, so the result has to be copied
 * out before then.
 */
package sha256

import scala.scalanative.unsafe.{CSize, Ptr, sizeof}
import scala.scalanative.unsigned.{UByte, ULong, UnsignedRichInt}
import scala.scalanative.runtime.{libc, toRawPtr}

object Hkdf {

  def hkdf(salt: Array[UByte], secret: Array[UByte], info: Array[UByte], n: Int): Array[UByte] = {
    // Every buffer below comes from this zone, so none of them needs freeing by hand.
    scala.scalanative.unsafe.Zone { implicit z =>
      val ssize: ULong = salt.length.toULong
      val sbytes = sizeof[UByte] * ssize
      val sdata = z.alloc(sbytes).asInstanceOf[Ptr[UByte]]
      libc.memset(toRawPtr(sdata), 0, sbytes)
      for (i <- 0 until salt.length) {
        sdata(i) = salt(i)
      }

      val ksize: ULong = secret.length.toULong
      val kbytes = sizeof[UByte] * ksize
      val kdata = z.alloc(kbytes).asInstanceOf[Ptr[UByte]]
      libc.memset(toRawPtr(kdata), 0, kbytes)
      for (i <- 0 until secret.length) {
        kdata(i) = secret(i)
      }

      val isize: ULong = info.length.toULong
      val ibytes = sizeof[UByte] * isize
      val idata = z.alloc(ibytes).asInstanceOf[Ptr[UByte]]
      libc.memset(toRawPtr(idata), 0, ibytes)
      for (i <- 0 until info.length) {
        idata(i) = info(i)
      }

      // With n = 16 this reserves 16 zeroed bytes, and n = 0 gives an empty result array.
      val okmbytes = sizeof[UByte] * n.toULong
      val okm = z.alloc(okmbytes).asInstanceOf[Ptr[UByte]]
      libc.memset(toRawPtr(okm), 0, okmbytes)

      // n is passed as okm_size, matching the n bytes allocated for okm.
      HkdfExtern.hkdf_sha256(okm, n.toULong, sdata, ssize, kdata, ksize, idata, isize)

      // copy the derived key out of zone memory before the zone is freed
      val res = new Array[UByte](n)
      for (i <- 0 until n) {
        res(i) = !(okm + i)
      }
      res
    }
  }

}

@scala.scalanative.unsafe.link("crypto")
@scala.scalanative.unsafe.extern
object HkdfExtern {
  /**
   * Takes the output buffer and its size first, then each input as a pointer followed by its byte
   * length.
   */
  def hkdf_sha256(okm: Ptr[UByte], okm_size: CSize, s: Ptr[UByte], ssize: CSize, k: Ptr[UByte], ksize: CSize, info: Ptr[UByte], isize: CSize): Unit = scala.scalanative.unsafe.extern
}
