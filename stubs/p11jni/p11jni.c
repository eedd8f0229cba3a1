/*
 * A stand-in for the smart card's native bridge (P11JNI.dll) and for the card itself, for
 * tw.com.norvato.Token. Each card is a folder under $P11JNI_TOKENS named by its slot id (0, 1, ... 255):
 *   label, serial, manufacturer, reader   text, read into the Token's fields
 *   pin                                   the PIN (a trailing newline is ignored)
 *   0.cer, 1.cer                          DER certificates of key 0 (sign) and key 1 (encrypt)
 *   0.key, 1.key                          their RSA private keys, PEM
 * A login takes an entry of a small session table (the session handle is its index) that holds the
 * slot; sign and decrypt use the keys of that slot.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>

#define MAX_SESSIONS 64
#define MAX_SLOTS 256

static int session_slot[MAX_SESSIONS]; /* slot + 1, 0 when the entry is free */

/* the path of a slot's folder, or of a file in it when name is not NULL; 0 when $P11JNI_TOKENS is unset */
static int slot_path(char *buf, size_t size, int slot, const char *name)
{
	const char *root = getenv("P11JNI_TOKENS");
	if (root == NULL || slot < 0)
		return 0;
	if (name == NULL)
		snprintf(buf, size, "%s/%d", root, slot);
	else
		snprintf(buf, size, "%s/%d/%s", root, slot, name);
	return 1;
}

/* a slot file's bytes (malloc'ed) and their count, or NULL when it cannot be read */
static unsigned char *read_file(int slot, const char *name, long *len)
{
	char path[4096];
	unsigned char *buf;
	FILE *f;
	if (!slot_path(path, sizeof path, slot, name) || (f = fopen(path, "rb")) == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	*len = ftell(f);
	rewind(f);
	buf = malloc(*len + 1);
	if (buf != NULL && fread(buf, 1, *len, f) != (size_t) *len) {
		free(buf);
		buf = NULL;
	}
	fclose(f);
	if (buf != NULL)
		buf[*len] = 0;
	return buf;
}

/* a slot's text file without its trailing white space, NULL when missing */
static char *read_text(int slot, const char *name)
{
	long len;
	char *s = (char *) read_file(slot, name, &len);
	while (s != NULL && len > 0 && isspace((unsigned char) s[len - 1]))
		s[--len] = 0;
	return s;
}

static int is_slot(int slot)
{
	char path[4096];
	struct stat st;
	return slot_path(path, sizeof path, slot, NULL) && stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

static jbyteArray to_java(JNIEnv *env, const unsigned char *bytes, long len)
{
	jbyteArray a = (*env)->NewByteArray(env, len);
	if (a != NULL)
		(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) bytes);
	return a;
}

/* signs (private-key encrypts) or decrypts data with the key keyId of the session's slot, RSA PKCS #1 v1.5 */
static jbyteArray rsa(JNIEnv *env, jlong session, jbyteArray data, jint keyId, int sign)
{
	char name[32], path[4096];
	unsigned char *in, *out = NULL;
	size_t out_len;
	jsize in_len;
	jbyteArray result = NULL;
	EVP_PKEY *key = NULL;
	EVP_PKEY_CTX *ctx = NULL;
	FILE *f;

	if (session < 0 || session >= MAX_SESSIONS || session_slot[session] == 0 || data == NULL)
		return NULL;
	snprintf(name, sizeof name, "%d.key", (int) keyId);
	if (!slot_path(path, sizeof path, session_slot[session] - 1, name) || (f = fopen(path, "r")) == NULL)
		return NULL;
	key = PEM_read_PrivateKey(f, NULL, NULL, NULL);
	fclose(f);
	in_len = (*env)->GetArrayLength(env, data);
	in = (unsigned char *) (*env)->GetByteArrayElements(env, data, NULL);
	if (key != NULL && (ctx = EVP_PKEY_CTX_new(key, NULL)) != NULL
			&& (sign ? EVP_PKEY_sign_init(ctx) : EVP_PKEY_decrypt_init(ctx)) > 0
			&& EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0
			&& (out = malloc(out_len = EVP_PKEY_get_size(key))) != NULL) {
		if ((sign ? EVP_PKEY_sign(ctx, out, &out_len, in, in_len)
				: EVP_PKEY_decrypt(ctx, out, &out_len, in, in_len)) > 0)
			result = to_java(env, out, out_len);
	}
	(*env)->ReleaseByteArrayElements(env, data, (jbyte *) in, JNI_ABORT);
	free(out);
	EVP_PKEY_CTX_free(ctx);
	EVP_PKEY_free(key);
	return result;
}

JNIEXPORT jlong JNICALL Java_tw_com_norvato_Token_initialize(JNIEnv *env, jclass cls)
{
	return 0;
}

/* the slot ids: the sub-folders of $P11JNI_TOKENS named 0 .. MAX_SLOTS - 1, in increasing order */
JNIEXPORT jintArray JNICALL Java_tw_com_norvato_Token_getTokens(JNIEnv *env, jclass cls, jlong module)
{
	jint ids[MAX_SLOTS];
	jsize n = 0;
	jintArray result;
	int slot;
	for (slot = 0; slot < MAX_SLOTS; slot++)
		if (is_slot(slot))
			ids[n++] = slot;
	result = (*env)->NewIntArray(env, n);
	if (result != NULL)
		(*env)->SetIntArrayRegion(env, result, 0, n, ids);
	return result;
}

static void set_field(JNIEnv *env, jobject token, const char *field, int slot, const char *file)
{
	char *s = read_text(slot, file);
	jclass cls = (*env)->GetObjectClass(env, token);
	jfieldID id = (*env)->GetFieldID(env, cls, field, "Ljava/lang/String;");
	if (s != NULL && id != NULL)
		(*env)->SetObjectField(env, token, id, (*env)->NewStringUTF(env, s));
	free(s);
}

JNIEXPORT jlong JNICALL Java_tw_com_norvato_Token_getTokenInfo(JNIEnv *env, jobject token, jlong module, jint slot)
{
	set_field(env, token, "label", slot, "label");
	set_field(env, token, "serialNumber", slot, "serial");
	set_field(env, token, "manufacturer", slot, "manufacturer");
	set_field(env, token, "readerName", slot, "reader");
	return 0;
}

JNIEXPORT jint JNICALL Java_tw_com_norvato_Token_isTokenPresent(JNIEnv *env, jobject token, jlong module, jint slot)
{
	return is_slot(slot) ? 0 : 1;
}

JNIEXPORT jlong JNICALL Java_tw_com_norvato_Token_login(JNIEnv *env, jobject token, jlong module, jint slot, jbyteArray password)
{
	char *pin = read_text(slot, "pin");
	jsize len = password == NULL ? 0 : (*env)->GetArrayLength(env, password);
	jbyte *given = password == NULL ? NULL : (*env)->GetByteArrayElements(env, password, NULL);
	int ok = pin != NULL && given != NULL && strlen(pin) == (size_t) len && memcmp(pin, given, len) == 0;
	jlong session = -1, i;
	if (given != NULL)
		(*env)->ReleaseByteArrayElements(env, password, given, JNI_ABORT);
	free(pin);
	for (i = 0; ok && i < MAX_SESSIONS && session == -1; i++)
		if (session_slot[i] == 0) {
			session_slot[i] = slot + 1;
			session = i;
		}
	return session;
}

JNIEXPORT jint JNICALL Java_tw_com_norvato_Token_logout(JNIEnv *env, jobject token, jlong module, jlong session)
{
	if (session < 0 || session >= MAX_SESSIONS || session_slot[session] == 0)
		return 1;
	session_slot[session] = 0;
	return 0;
}

/* the first argument is ignored: Token passes its session there */
JNIEXPORT jbyteArray JNICALL Java_tw_com_norvato_Token_getCert(JNIEnv *env, jobject token, jlong module, jint slot, jint keyId)
{
	char name[32];
	long len;
	unsigned char *der;
	jbyteArray result;
	snprintf(name, sizeof name, "%d.cer", (int) keyId);
	if ((der = read_file(slot, name, &len)) == NULL)
		return NULL;
	result = to_java(env, der, len);
	free(der);
	return result;
}

JNIEXPORT jbyteArray JNICALL Java_tw_com_norvato_Token_sign(JNIEnv *env, jobject token, jlong module, jlong session, jbyteArray data, jint keyId)
{
	return rsa(env, session, data, keyId, 1);
}

JNIEXPORT jbyteArray JNICALL Java_tw_com_norvato_Token_decrypt(JNIEnv *env, jobject token, jlong module, jlong session, jbyteArray data, jint keyId)
{
	return rsa(env, session, data, keyId, 0);
}
