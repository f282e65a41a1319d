/*
 * Stand-in for the native A4C client library and its A4C server (authentication, accounting,
 * auditing, profiles), behind the JNI methods that 002_a4c declares. Users come from the file
 * named by the environment variable A4C_USERS, one line a user: id, RFID tag, SIP URL.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_TOKENS 256

typedef struct avp { int code; char *value; struct avp *next; } avp;
typedef struct { int callId; avp *avps; } record;
typedef struct session { int callId; char *node, *session, *service; int sent, avpsSent; struct session *next; } session;
typedef struct { int errCode; char *token; } container;
typedef struct {
	char *server, *config;
	session *sessions;
	int lastCallId, lastToken;
	char *tokens[MAX_TOKENS];
	int nTokens;
} module;

#define PTR(type, h) ((type *)(intptr_t)(h))
#define HANDLE(p) ((jlong)(intptr_t)(p))

static char *dup(JNIEnv *env, jstring s) {
	if (s == NULL) return NULL;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return copy;
}

/* Finds the user in the A4C_USERS file; fills tag and url (each of size 256) when known. */
static int findUser(const char *id, char *tag, char *url) {
	const char *path = getenv("A4C_USERS");
	FILE *f = path ? fopen(path, "r") : NULL;
	char line[1024], uid[256];
	int found = 0;
	if (f == NULL) {
		fprintf(stderr, "A4C stand-in: cannot read users file (A4C_USERS=%s)\n", path ? path : "");
		return 0;
	}
	while (!found && id != NULL && fgets(line, sizeof line, f)) {
		for (char *p = line; *p; p++) if (*p == ',') *p = ' ';
		if (line[0] != '#' && sscanf(line, "%255s %255s %255s", uid, tag, url) == 3 && strcmp(uid, id) == 0)
			found = 1;
	}
	fclose(f);
	return found;
}

static session *findSession(module *m, int callId) {
	for (session *s = m->sessions; s; s = s->next) if (s->callId == callId) return s;
	return NULL;
}

static jstring str(JNIEnv *env, const char *s) { return s ? (*env)->NewStringUTF(env, s) : NULL; }

/* ---- A4CClientModule ---- */

JNIEXPORT jlong JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1c0(JNIEnv *env, jobject o, jstring config) {
	module *m = calloc(1, sizeof(module));
	m->config = dup(env, config);
	return HANDLE(m);
}

JNIEXPORT jint JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m2(JNIEnv *env, jobject o, jlong h,
		jstring node, jstring sessionId, jstring service) {
	module *m = PTR(module, h);
	session *s = calloc(1, sizeof(session));
	s->callId = ++m->lastCallId;
	s->node = dup(env, node);
	s->session = dup(env, sessionId);
	s->service = dup(env, service);
	s->next = m->sessions;
	m->sessions = s;
	return s->callId;
}

JNIEXPORT jint JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m3(JNIEnv *env, jobject o, jlong h, jint callId, jlong rec) {
	session *s = findSession(PTR(module, h), callId);
	if (s == NULL || rec == 0) return 1;
	s->sent++;
	for (avp *a = PTR(record, rec)->avps; a; a = a->next) s->avpsSent++;
	return 0;
}

JNIEXPORT jlong JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m4(JNIEnv *env, jobject o, jlong h, jint callId) {
	if (findSession(PTR(module, h), callId) == NULL) return 0;
	record *r = calloc(1, sizeof(record));
	r->callId = callId;
	return HANDLE(r);
}

JNIEXPORT jlong JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m5(JNIEnv *env, jobject o, jlong h,
		jstring userAuthRequest, jstring nodeAuthRequest) {
	module *m = PTR(module, h);
	char *user = dup(env, userAuthRequest), tag[256], url[256], token[300];
	container *c = calloc(1, sizeof(container));
	if (findUser(user, tag, url) && m->nTokens < MAX_TOKENS) {
		snprintf(token, sizeof token, "IDT-%d-%s", ++m->lastToken, user);
		c->token = strdup(token);
		m->tokens[m->nTokens++] = strdup(token);
	} else {
		c->errCode = 1;
	}
	free(user);
	return HANDLE(c);
}

/* The ID token is checked as the user credential. */
JNIEXPORT jlong JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m6(JNIEnv *env, jobject o, jlong h,
		jstring sequence, jstring credential, jint method) {
	module *m = PTR(module, h);
	char *token = dup(env, credential);
	container *c = calloc(1, sizeof(container));
	c->errCode = 1;
	for (int i = 0; token && i < m->nTokens; i++) {
		if (strcmp(m->tokens[i], token) == 0) {
			c->errCode = 0;
			c->token = strdup(token);
		}
	}
	free(token);
	return HANDLE(c);
}

JNIEXPORT jstring JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m7(JNIEnv *env, jobject o, jlong h, jstring callId) {
	char *id = dup(env, callId), profile[512];
	session *s = id ? findSession(PTR(module, h), atoi(id)) : NULL;
	free(id);
	if (s == NULL) return NULL;
	snprintf(profile, sizeof profile, "<QoSProfile><callId>%d</callId><service>%s</service>"
			"<bandwidthKbps>384</bandwidthKbps><maxDelayMs>150</maxDelayMs></QoSProfile>",
			s->callId, s->service ? s->service : "");
	return str(env, profile);
}

JNIEXPORT jstring JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m8(JNIEnv *env, jobject o, jlong h, jstring userId) {
	char *id = dup(env, userId), tag[256], url[256], gup[1024];
	jstring result = NULL;
	if (findUser(id, tag, url)) {
		snprintf(gup, sizeof gup, "<GUP><userID>%s</userID><RfidTag>%s</RfidTag><SipUrl>%s</SipUrl></GUP>", id, tag, url);
		result = str(env, gup);
	}
	free(id);
	return result;
}

JNIEXPORT void JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m9(JNIEnv *env, jobject o, jlong h, jstring server) {
	module *m = PTR(module, h);
	free(m->server);
	m->server = dup(env, server);
}

JNIEXPORT jstring JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m10(JNIEnv *env, jobject o, jlong h) {
	return str(env, PTR(module, h)->server);
}

JNIEXPORT void JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m11(JNIEnv *env, jobject o, jlong h) {
	for (session *s = PTR(module, h)->sessions; s; s = s->next)
		printf("accounting session %d: node=%s session=%s service=%s records sent=%d AVPs sent=%d\n", s->callId,
				s->node ? s->node : "", s->session ? s->session : "", s->service ? s->service : "", s->sent, s->avpsSent);
	fflush(stdout);
}

JNIEXPORT jint JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1m12(JNIEnv *env, jobject o, jlong h, jint type, jstring userId) {
	char *id = dup(env, userId);
	printf("auditing event %d for user %s\n", type, id ? id : "");
	fflush(stdout);
	free(id);
	return 0;
}

JNIEXPORT void JNICALL Java_org_selvenia_a4c_A4CClientModule__1_1d(JNIEnv *env, jobject o, jlong h) {
	module *m = PTR(module, h);
	for (session *s = m->sessions, *next; s; s = next) {
		next = s->next;
		free(s->node); free(s->session); free(s->service); free(s);
	}
	for (int i = 0; i < m->nTokens; i++) free(m->tokens[i]);
	free(m->server); free(m->config); free(m);
}

/* ---- AuthnContainer ---- */

JNIEXPORT jlong JNICALL Java_org_selvenia_a4c_AuthnContainer__1_1c0(JNIEnv *env, jobject o) {
	return HANDLE(calloc(1, sizeof(container)));
}

JNIEXPORT jint JNICALL Java_org_selvenia_a4c_AuthnContainer__1_1m2(JNIEnv *env, jobject o, jlong h) {
	return PTR(container, h)->errCode;
}

JNIEXPORT jstring JNICALL Java_org_selvenia_a4c_AuthnContainer__1_1m3(JNIEnv *env, jobject o, jlong h) {
	return str(env, PTR(container, h)->token);
}

JNIEXPORT void JNICALL Java_org_selvenia_a4c_AuthnContainer__1_1d(JNIEnv *env, jobject o, jlong h) {
	free(PTR(container, h)->token);
	free(PTR(container, h));
}

/* ---- AccountingRecord ---- */

static jboolean addAVP(record *r, int code, char *value) {
	avp *a = calloc(1, sizeof(avp)), **end = &r->avps;
	a->code = code;
	a->value = value;
	while (*end) end = &(*end)->next;
	*end = a;
	return JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_org_selvenia_a4c_Accounting_AccountingRecord__1_1c2(JNIEnv *env, jobject o) {
	return HANDLE(calloc(1, sizeof(record)));
}

JNIEXPORT jboolean JNICALL Java_org_selvenia_a4c_Accounting_AccountingRecord__1_1m3(JNIEnv *env, jobject o, jlong h, jint code, jint value) {
	char text[16];
	snprintf(text, sizeof text, "%d", value);
	return addAVP(PTR(record, h), code, strdup(text));
}

JNIEXPORT jboolean JNICALL Java_org_selvenia_a4c_Accounting_AccountingRecord__1_1m5(JNIEnv *env, jobject o, jlong h, jint code, jstring value) {
	return value == NULL ? JNI_FALSE : addAVP(PTR(record, h), code, dup(env, value));
}

/* Removes the first AVP with that code and value. */
JNIEXPORT jboolean JNICALL Java_org_selvenia_a4c_Accounting_AccountingRecord__1_1m6(JNIEnv *env, jobject o, jlong h, jint code, jint value) {
	char text[16];
	snprintf(text, sizeof text, "%d", value);
	for (avp **a = &PTR(record, h)->avps; *a; a = &(*a)->next) {
		if ((*a)->code == code && strcmp((*a)->value, text) == 0) {
			avp *gone = *a;
			*a = gone->next;
			free(gone->value);
			free(gone);
			return JNI_TRUE;
		}
	}
	return JNI_FALSE;
}

/* 1 while the record holds no AVP, 0 otherwise. */
JNIEXPORT jint JNICALL Java_org_selvenia_a4c_Accounting_AccountingRecord__1_1m7(JNIEnv *env, jobject o, jlong h) {
	return PTR(record, h)->avps == NULL;
}

JNIEXPORT jint JNICALL Java_org_selvenia_a4c_Accounting_AccountingRecord__1_1m8(JNIEnv *env, jobject o, jlong h) {
	int n = 0;
	for (avp *a = PTR(record, h)->avps; a; a = a->next) n++;
	return n;
}

JNIEXPORT void JNICALL Java_org_selvenia_a4c_Accounting_AccountingRecord__1_1d(JNIEnv *env, jobject o, jlong h) {
	record *r = PTR(record, h);
	for (avp *a = r->avps, *next; a; a = next) {
		next = a->next;
		free(a->value);
		free(a);
	}
	free(r);
}
