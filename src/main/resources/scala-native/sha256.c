// The native half of Sha256Extern, HmacExtern and HkdfExtern; the hashing is OpenSSL's libcrypto.
#include <stddef.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/kdf.h>
#include <openssl/sha.h>

void sha256(unsigned char *hash, const unsigned char *payload, size_t len) {
  SHA256(payload, len, hash);
}

void hmac_sha256(unsigned char *hmac, const unsigned char *k, size_t ksize,
                 const unsigned char *d, size_t dsize) {
  HMAC(EVP_sha256(), k, (int)ksize, d, dsize, hmac, NULL);
}

void hkdf_sha256(unsigned char *okm, size_t okm_size, const unsigned char *s, size_t ssize,
                 const unsigned char *k, size_t ksize, const unsigned char *info, size_t isize) {
  EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new_id(EVP_PKEY_HKDF, NULL);
  EVP_PKEY_derive_init(ctx);
  EVP_PKEY_CTX_set_hkdf_md(ctx, EVP_sha256());
  EVP_PKEY_CTX_set1_hkdf_salt(ctx, s, (int)ssize);
  EVP_PKEY_CTX_set1_hkdf_key(ctx, k, (int)ksize);
  EVP_PKEY_CTX_add1_hkdf_info(ctx, info, (int)isize);
  EVP_PKEY_derive(ctx, okm, &okm_size);
  EVP_PKEY_CTX_free(ctx);
}
