/*
 * DioDictEngineEngIta.c - a stand-in for the dictionary engine library
 * (libDioDictEngineEngIta.so), written for this project. The original engine is not
 * available; this one reads the plain-text dictionary files (UTF-8, one "headword<TAB>meaning"
 * entry a line, sorted case-insensitively by headword, suid = line number from 1) and implements
 * the JNI methods of com.cylazo.diodict.engine.EngineNative that the Java code calls: search and
 * result buffers, meanings, and a paged meaning view drawn through EngineMeanView's callbacks.
 *
 * Strings: words from convertToEngineSearchCharSet arrive as UTF-16LE ending 00 00, words from
 * String.getBytes() as UTF-8 bounded by the array length; every word handed back is UTF-16LE
 * ending 00 00. All calls come from one thread, so state is kept in plain globals.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_com_cylazo_diodict_engine_EngineNative_##name
#define MAX_DICTS 8
#define LINE_GAP 10 /* FullMeanView.PAGE_LINEGAP */
#define MARGIN 10   /* left and right margin of the meaning text */
#define MAX_SEL 254 /* longest selected text handed back, in chars */
#define ARGB(r, g, b) ((jint)(0xFF000000u | (r) << 16 | (g) << 8 | (b)))

enum { C_BG, C_KEY, C_MEAN, C_LINE, C_PEN }; /* DioDictTheme base slots */
enum { K_KEY, K_MEAN, K_POS };               /* keyword, meaning, part of speech (markup[0]) */

typedef struct { const jchar *head, *mean; int hlen, mlen, suid; } Entry;
typedef struct { int used, type, n; jchar *text; Entry *e; } Dict;
typedef struct { int type, idx; } Item;
typedef struct { Item *it; int n, cap, size, key; jboolean exact; } Buf;
typedef struct { int line, x, w, off, len, font, kind, word; } Piece; /* off: into L.text */
typedef struct { int off, len, xend; } Line;

static Dict dicts[MAX_DICTS];
static int cur_type;
static Buf bufs[2], scratch; /* scratch: a list being built, swapped in on success */
static int cur_buf;
static jchar *wild; /* pattern of the last successful wildcard search */
static int wild_len = -1;
static int mean_type, mean_idx = -1, mean_gen; /* current meaning entry */

static struct { /* the view drawn into and how */
    jobject view;
    jmethodID fill, hline, inv, width, fheight, write;
    int l, t, w, h, font, gen, mode;
    jint col[5], mark[2];
} V = { .col = { /* DioDictTheme's colours until LibSetTheme */ ARGB(24, 24, 24), ARGB(255, 210, 80), ARGB(230, 230, 230), ARGB(128, 128, 128),
                 ARGB(20, 190, 240) },
        .mark = { ARGB(120, 200, 255), ARGB(170, 220, 140) } };

static struct { /* the current entry laid out for V, and the page state */
    int valid, mgen, vgen, w, h, font, mode; /* what the layout was made for */
    int fh, lh, per_page, nkw, cur, sel, hyper;
    Piece *p; int np, pcap;
    Line *ln; int nl, lcap;
    jchar *text; int tn, tcap;
    int *tmp; int tmpcap;
} L = { .sel = -1 };

/* ---- small helpers ---- */

static void *grow(void *p, int *cap, int need, size_t size)
{
    if (need <= *cap) return p;
    int c = *cap ? *cap : 16;
    while (c < need) c *= 2;
    void *q = realloc(p, (size_t)c * size);
    if (!q) abort();
    *cap = c;
    return q;
}

/* UTF-8 to UTF-16, stopping at a NUL byte; bytes that are not valid UTF-8 are taken as
 * Latin-1. out needs room for n units. Returns the number of units. */
static int utf8_to16(const unsigned char *s, int n, jchar *out)
{
    int i = 0, k = 0;
    while (i < n && s[i]) {
        unsigned c = s[i], cp;
        int need = (c >= 0xC2 && c < 0xE0) ? 1 : (c & 0xF0) == 0xE0 ? 2 : (c >= 0xF0 && c <= 0xF4) ? 3 : 0;
        int j = 1;
        cp = c & (0x3Fu >> need);
        if (need && i + need < n)
            for (; j <= need && (s[i + j] & 0xC0) == 0x80; j++) cp = cp << 6 | (s[i + j] & 0x3F);
        if (!need || j <= need) { out[k++] = (jchar)c; i++; continue; }
        i += need + 1;
        if (cp >= 0x10000) {
            cp -= 0x10000;
            out[k++] = (jchar)(0xD800 | cp >> 10);
            out[k++] = (jchar)(0xDC00 | (cp & 0x3FF));
        } else {
            out[k++] = (jchar)cp;
        }
    }
    return k;
}

/* A Java byte[] word as UTF-16 (malloc'd, never NULL); utf16: UTF-16LE up to 00 00, else UTF-8. */
static jchar *get_word(JNIEnv *env, jbyteArray a, int utf16, int *len)
{
    int n = a ? (*env)->GetArrayLength(env, a) : 0, k = 0;
    unsigned char *b = malloc((size_t)n + 1);
    jchar *w = malloc(((size_t)n + 1) * sizeof(jchar));
    if (!b || !w) abort();
    if (n) (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)b);
    if (utf16) {
        for (; 2 * k + 1 < n && (b[2 * k] || b[2 * k + 1]); k++) w[k] = (jchar)(b[2 * k] | b[2 * k + 1] << 8);
    } else {
        k = utf8_to16(b, n, w);
    }
    free(b);
    *len = k;
    return w;
}

/* A Java byte[] path as a NUL-terminated C string (malloc'd). */
static char *get_path(JNIEnv *env, jbyteArray a)
{
    int n = a ? (*env)->GetArrayLength(env, a) : 0;
    char *s = malloc((size_t)n + 1);
    if (!s) abort();
    if (n) (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)s);
    s[n] = 0;
    return s;
}

/* UTF-16 text as a new byte[]: UTF-16LE ending 00 00. */
static jbyteArray new_word(JNIEnv *env, const jchar *s, int n)
{
    jbyteArray a = (*env)->NewByteArray(env, 2 * n + 2);
    unsigned char *b = calloc((size_t)n + 1, 2);
    if (!b) abort();
    for (int i = 0; i < n; i++) { b[2 * i] = s[i] & 0xFF; b[2 * i + 1] = s[i] >> 8; }
    if (a) (*env)->SetByteArrayRegion(env, a, 0, 2 * n + 2, (jbyte *)b);
    free(b);
    return a;
}

/* Case folding for comparisons: ASCII and Latin-1 capitals. */
static jchar fold(jchar c)
{
    return ((c >= 'A' && c <= 'Z') || (c >= 0xC0 && c <= 0xDE && c != 0xD7)) ? (jchar)(c + 32) : c;
}

static int cmp_word(const jchar *a, int an, const jchar *b, int bn)
{
    for (int i = 0; i < an && i < bn; i++)
        if (fold(a[i]) != fold(b[i])) return fold(a[i]) - fold(b[i]);
    return an - bn;
}

/* Whole-word match of s against p, where '*' is any run and '?' any one char. */
static int glob(const jchar *p, int pn, const jchar *s, int sn)
{
    int i = 0, j = 0, star = -1, mark = 0;
    while (j < sn) {
        if (i < pn && (p[i] == '?' || (p[i] != '*' && fold(p[i]) == fold(s[j])))) { i++; j++; }
        else if (i < pn && p[i] == '*') { star = i++; mark = j; }
        else if (star >= 0) { i = star + 1; j = ++mark; }
        else return 0;
    }
    while (i < pn && p[i] == '*') i++;
    return i == pn;
}

/* ---- dictionaries ---- */

static Dict *dict(int type)
{
    for (int i = 0; i < MAX_DICTS; i++)
        if (dicts[i].used && dicts[i].type == type) return &dicts[i];
    return NULL;
}

static Entry *entry(int type, int idx)
{
    Dict *d = dict(type);
    return d && idx >= 0 && idx < d->n ? &d->e[idx] : NULL;
}

static int find_suid(const Dict *d, int suid)
{
    if (suid >= 1 && suid <= d->n && d->e[suid - 1].suid == suid) return suid - 1;
    for (int i = 0; i < d->n; i++)
        if (d->e[i].suid == suid) return i;
    return -1;
}

static void free_dict(Dict *d)
{
    free(d->text);
    free(d->e);
    memset(d, 0, sizeof *d);
}

/* Loads a dictionary file as dictionary type; replaces one already loaded as that type. */
static int load_dict(int type, const char *path)
{
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    size_t cap = 1 << 16, n = 0, r;
    unsigned char *raw = malloc(cap);
    while (raw && (r = fread(raw + n, 1, cap - n, f)) > 0)
        if ((n += r) == cap) raw = realloc(raw, cap *= 2);
    int bad = !raw || ferror(f);
    fclose(f);
    if (bad || n > 0x3FFFFFFF) { free(raw); return -2; }

    size_t skip = (n >= 3 && raw[0] == 0xEF && raw[1] == 0xBB && raw[2] == 0xBF) ? 3 : 0; /* BOM */
    jchar *text = malloc((n + 1) * sizeof(jchar));
    int tn = text ? utf8_to16(raw + skip, (int)(n - skip), text) : 0, lines = 1;
    free(raw);
    if (!text) return -2;
    for (int i = 0; i < tn; i++) lines += text[i] == '\n';
    Entry *e = malloc((size_t)lines * sizeof(Entry));
    if (!e) { free(text); return -2; }

    int ne = 0, suid = 0;
    for (int a = 0; a < tn; ) {
        int b = a, end, tab;
        while (b < tn && text[b] != '\n') b++;
        suid++;
        end = b;
        if (end > a && text[end - 1] == '\r') end--;
        for (tab = a; tab < end && text[tab] != '\t'; tab++) {}
        if (end > a) {
            Entry *x = &e[ne++];
            x->head = text + a; x->hlen = tab - a;
            x->mean = tab < end ? text + tab + 1 : text + end; x->mlen = tab < end ? end - tab - 1 : 0;
            x->suid = suid;
        }
        a = b + 1;
    }

    Dict *d = dict(type);
    for (int i = 0; !d && i < MAX_DICTS; i++)
        if (!dicts[i].used) d = &dicts[i];
    if (!d) { free(text); free(e); return -3; }
    free_dict(d);
    d->used = 1; d->type = type; d->n = ne; d->text = text; d->e = e;
    return 0;
}

/* ---- result buffers ---- */

static void add_item(Buf *b, int type, int idx)
{
    b->it = grow(b->it, &b->cap, b->n + 1, sizeof(Item));
    b->it[b->n].type = type;
    b->it[b->n++].idx = idx;
}

/* Makes the scratch list the current buffer's list. */
static void commit(int key, jboolean exact)
{
    Buf t = bufs[cur_buf];
    scratch.size = scratch.n;
    scratch.key = key;
    scratch.exact = exact;
    bufs[cur_buf] = scratch;
    scratch = t;
    scratch.n = 0;
}

static const Entry *item_entry(int i)
{
    Buf *b = &bufs[cur_buf];
    return i >= 0 && i < b->n ? entry(b->it[i].type, b->it[i].idx) : NULL;
}

/* Fills scratch with the headwords of d matching pattern p. */
static void wild_list(const Dict *d, const jchar *p, int pn)
{
    scratch.n = 0;
    for (int i = 0; i < d->n; i++)
        if (glob(p, pn, d->e[i].head, d->e[i].hlen)) add_item(&scratch, d->type, i);
}

/* Commits scratch with the key at d's entry suid; non-zero when absent or last. */
static int commit_at_suid(const Dict *d, int suid, const jchar *w, int wn)
{
    int idx = find_suid(d, suid), key = -1;
    for (int i = 0; idx >= 0 && i < scratch.n; i++)
        if (scratch.it[i].idx == idx) { key = i; break; }
    if (key < 0 || key == scratch.n - 1) return 1;
    commit(key, cmp_word(d->e[idx].head, d->e[idx].hlen, w, wn) == 0);
    return 0;
}

/* ---- the meaning view: callbacks, layout, drawing ---- */

static int failed(JNIEnv *env) { return (*env)->ExceptionCheck(env); }

static int font_height(JNIEnv *env)
{
    return V.view ? (*env)->CallIntMethod(env, V.view, V.fheight, 0) : 0;
}

static int measure(JNIEnv *env, int font, const jchar *s, int n)
{
    jbyteArray a = new_word(env, s, n);
    int w = a && !failed(env) ? (*env)->CallIntMethod(env, V.view, V.width, font, a, n, (jbyte)0, 0) : 0;
    (*env)->DeleteLocalRef(env, a);
    return failed(env) ? 0 : w;
}

static int is_space(jchar c) { return c == ' ' || c == '\t' || c == '\r' || c == '\n'; }

/* Letters and digits, including accented and other non-Latin letters. */
static int is_wc(jchar c)
{
    if (c < 0x80) return (c >= '0' && c <= '9') || ((c | 32) >= 'a' && (c | 32) <= 'z');
    if (c < 0xC0) return c == 0xAA || c == 0xB5 || c == 0xBA;
    return c != 0xD7 && c != 0xF7 && (c < 0x2000 || c > 0x2BFF) && (c < 0x3000 || c > 0x303F);
}

/* Is s[i] part of a word, within the space-free chunk s[a..b)? An apostrophe is, between letters. */
static int word_at(const jchar *s, int a, int b, int i)
{
    if (is_wc(s[i])) return 1;
    return (s[i] == '\'' || s[i] == 0x2019) && i > a && i + 1 < b && is_wc(s[i - 1]) && is_wc(s[i + 1]);
}

static int run_end(const jchar *s, int a, int b, int i)
{
    int w = word_at(s, a, b, i), j = i + 1;
    while (j < b && word_at(s, a, b, j) == w) j++;
    return j;
}

static void new_line(void)
{
    L.ln = grow(L.ln, &L.lcap, L.nl + 1, sizeof(Line));
    L.ln[L.nl].off = L.tn;
    L.ln[L.nl].len = L.ln[L.nl].xend = 0;
    L.nl++;
}

static void put_text(const jchar *s, int n)
{
    L.text = grow(L.text, &L.tcap, L.tn + n, sizeof(jchar));
    memcpy(L.text + L.tn, s, (size_t)n * sizeof(jchar));
    L.tn += n;
}

/* Lays out text word-wrapped from the current line on. Space-separated chunks wrap as a whole;
 * each chunk is cut into pieces that are either a word or a run of punctuation. */
static void lay_text(JNIEnv *env, const jchar *s, int n, int font, int kind)
{
    static const jchar space = ' ';
    int right = V.w - MARGIN, sw = measure(env, font, &space, 1), first = 1;
    for (int a = 0, b; a < n && !failed(env); a = b) {
        if (is_space(s[a])) { b = a + 1; continue; }
        for (b = a; b < n && !is_space(s[b]); b++) {}
        int k = (kind == K_MEAN && first && s[b - 1] == '.') ? K_POS : kind, cw = 0, r = 0;
        first = 0;
        L.tmp = grow(L.tmp, &L.tmpcap, b - a, sizeof(int));
        for (int i = a, j; i < b; i = j) {
            j = run_end(s, a, b, i);
            cw += L.tmp[r++] = measure(env, font, s + i, j - i);
        }
        if (L.ln[L.nl - 1].len && L.ln[L.nl - 1].xend + sw + cw > right) new_line();
        Line *ln = &L.ln[L.nl - 1];
        int x = MARGIN;
        if (ln->len) { x = ln->xend + sw; put_text(&space, 1); }
        r = 0;
        for (int i = a, j; i < b; i = j) {
            j = run_end(s, a, b, i);
            L.p = grow(L.p, &L.pcap, L.np + 1, sizeof(Piece));
            Piece *p = &L.p[L.np++];
            p->line = L.nl - 1; p->x = x; p->w = L.tmp[r++]; p->off = L.tn; p->len = j - i;
            p->font = font; p->kind = k; p->word = word_at(s, a, b, i);
            put_text(s + i, j - i);
            x += p->w;
        }
        ln->xend = x;
        ln->len = L.tn - ln->off;
    }
}

static void clamp_cur(void)
{
    int max = L.nl - L.per_page;
    if (L.cur > max) L.cur = max;
    if (L.cur < 0) L.cur = 0;
}

/* Makes sure the current entry is laid out for the current view; 0 when it cannot be. */
static int layout(JNIEnv *env)
{
    const Entry *e = entry(mean_type, mean_idx);
    if (!V.view || !e) return 0;
    int same = L.mgen == mean_gen && L.vgen == V.gen && L.w == V.w && L.h == V.h &&
               L.font == V.font && L.mode == V.mode;
    if (L.valid && same) return 1;
    L.valid = 0;
    if (!same) L.sel = -1; /* a forced re-layout of the same thing keeps the selection */
    L.np = L.nl = L.tn = 0;
    L.fh = font_height(env);
    if (failed(env)) return 0;
    L.lh = L.fh + LINE_GAP > 0 ? L.fh + LINE_GAP : 1;
    L.per_page = V.h / L.lh;
    new_line();
    L.nkw = 0;
    if (V.mode == 0) {
        lay_text(env, e->head, e->hlen, 0, K_KEY);
        L.nkw = L.nl;
        new_line();
    }
    lay_text(env, e->mean, e->mlen, 2, K_MEAN);
    if (failed(env)) return 0;
    if (L.nl > 1 && L.ln[L.nl - 1].len == 0) L.nl--;
    L.mgen = mean_gen; L.vgen = V.gen; L.w = V.w; L.h = V.h; L.font = V.font; L.mode = V.mode;
    L.valid = 1;
    if (L.sel >= L.np) L.sel = -1;
    clamp_cur();
    return 1;
}

/* Is there a selection in the current layout? */
static int selected(JNIEnv *env)
{
    if (!layout(env)) L.sel = -1;
    return L.sel >= 0;
}

/* Top of the text of line i on the page, in bitmap coordinates. */
static int text_y(int line) { return V.t + (line - L.cur) * L.lh + LINE_GAP / 2; }

static int visible(int line) { return line >= L.cur && line < L.cur + L.per_page && line < L.nl; }

/* The word piece drawn at (x, y), or -1. */
static int hit(JNIEnv *env, int x, int y)
{
    if (!layout(env) || y < V.t) return -1;
    int line = L.cur + (y - V.t) / L.lh;
    if (!visible(line)) return -1;
    for (int i = 0; i < L.np; i++) {
        Piece *p = &L.p[i];
        if (p->line == line && p->word && x >= V.l + p->x && x < V.l + p->x + p->w) return i;
    }
    return -1;
}

/* Selects piece i, scrolling so that it is on the page. */
static void select_piece(int i)
{
    int line = L.p[i].line;
    L.sel = i;
    if (line < L.cur) L.cur = line;
    else if (line >= L.cur + L.per_page) L.cur = line - L.per_page + 1;
    clamp_cur();
}

static void fill_rect(JNIEnv *env, int x1, int y1, int x2, int y2, jint c)
{
    (*env)->CallVoidMethod(env, V.view, V.fill, (jshort)x1, (jshort)y1, (jshort)x2, (jshort)y2, c);
}

static void draw(JNIEnv *env, int highlight)
{
    jint bg = V.col[C_BG];
    fill_rect(env, V.l, V.t, V.l + V.w, V.t + V.h, bg);
    if (failed(env) || !layout(env)) return;
    if (highlight)
        for (int i = L.cur; i < L.nkw; i++)
            if (visible(i) && L.ln[i].len) {
                int y = text_y(i);
                fill_rect(env, V.l + MARGIN, y - LINE_GAP > V.t ? y - LINE_GAP : V.t, V.l + L.ln[i].xend,
                          y + L.fh, V.col[C_PEN]);
            }
    for (int i = 0; i < L.np && !failed(env); i++) {
        Piece *p = &L.p[i];
        if (!visible(p->line)) continue;
        jint fg = p->kind == K_KEY ? (highlight ? bg : V.col[C_KEY]) : p->kind == K_POS ? V.mark[0] : V.col[C_MEAN];
        jint back = p->kind == K_KEY && highlight ? V.col[C_PEN] : bg;
        jbyteArray a = new_word(env, L.text + p->off, p->len);
        if (!a) return;
        (*env)->CallVoidMethod(env, V.view, V.write, (jshort)(V.l + p->x), (jshort)text_y(p->line), a,
                               p->font, fg, back, p->len, (jbyte)0, 0);
        (*env)->DeleteLocalRef(env, a);
    }
    int sep = V.t + (L.nkw - L.cur) * L.lh;
    if (L.nkw > L.cur && sep < V.t + V.h && !failed(env))
        (*env)->CallVoidMethod(env, V.view, V.hline, (jshort)sep, (jshort)(V.l + MARGIN),
                               (jshort)(V.l + V.w - MARGIN), V.col[C_LINE]);
    if (L.sel >= 0 && visible(L.p[L.sel].line) && !failed(env)) {
        Piece *p = &L.p[L.sel];
        int x1 = V.l + p->x, y1 = text_y(p->line), x2 = x1 + p->w, y2 = y1 + L.fh;
        if (x1 < V.l) x1 = V.l;
        if (x2 > V.l + V.w) x2 = V.l + V.w;
        if (y2 > V.t + V.h) y2 = V.t + V.h;
        if (x1 < x2 && y1 < y2)
            (*env)->CallVoidMethod(env, V.view, V.inv, (jshort)x1, (jshort)y1, (jshort)x2, (jshort)y2, V.col[C_PEN]);
    }
}

/* Moves the selection to the nearest word on the closest line above (dir < 0) or below. */
static jboolean hyper_vertical(JNIEnv *env, int dir)
{
    if (!selected(env)) return JNI_FALSE;
    Piece *s = &L.p[L.sel];
    int cx = s->x + s->w / 2, best = -1, bl = 0, bd = 0;
    for (int i = 0; i < L.np; i++) {
        Piece *p = &L.p[i];
        int ld = (p->line - s->line) * dir, d = abs(p->x + p->w / 2 - cx);
        if (!p->word || ld <= 0) continue;
        if (best < 0 || ld < bl || (ld == bl && d < bd)) { best = i; bl = ld; bd = d; }
    }
    if (best < 0) return JNI_FALSE;
    select_piece(best);
    return JNI_TRUE;
}

static jboolean hyper_horizontal(JNIEnv *env, int dir)
{
    if (!selected(env)) return JNI_FALSE;
    for (int i = L.sel + dir; i >= 0 && i < L.np; i += dir)
        if (L.p[i].word) { select_piece(i); return JNI_TRUE; }
    return JNI_FALSE;
}

static void reset_all(JNIEnv *env)
{
    for (int i = 0; i < MAX_DICTS; i++) free_dict(&dicts[i]);
    for (int i = 0; i < 2; i++) { free(bufs[i].it); memset(&bufs[i], 0, sizeof(Buf)); }
    free(scratch.it); memset(&scratch, 0, sizeof scratch);
    free(wild); wild = NULL; wild_len = -1;
    if (V.view) (*env)->DeleteGlobalRef(env, V.view);
    V.view = NULL;
    V.gen++;
    V.l = V.t = V.w = V.h = V.font = V.mode = 0;
    free(L.p); free(L.ln); free(L.text); free(L.tmp);
    memset(&L, 0, sizeof L);
    L.sel = -1;
    cur_type = cur_buf = 0;
    mean_idx = -1;
    mean_gen++;
}

static void copy_ints(JNIEnv *env, jintArray a, jint *dst, int max)
{
    int n = a ? (*env)->GetArrayLength(env, a) : 0;
    if (n > 0) (*env)->GetIntArrayRegion(env, a, 0, n < max ? n : max, dst);
}

/* ---- JNI: engine, dictionaries, searches ---- */

JNIEXPORT jint FN(LibInit)(JNIEnv *env, jclass c, jbyteArray name) { reset_all(env); return 0; }

JNIEXPORT jint FN(LibTerminate)(JNIEnv *env, jclass c) { reset_all(env); return 0; }

JNIEXPORT void FN(LibSetDicType)(JNIEnv *env, jclass c, jint type) { cur_type = type; }

JNIEXPORT jint FN(LibOpenDB)(JNIEnv *env, jclass c, jbyteArray path)
{
    char *p = get_path(env, path);
    int r = load_dict(cur_type, p);
    free(p);
    return r;
}

JNIEXPORT jint FN(LibDBMove)(JNIEnv *env, jclass c, jbyteArray src, jbyteArray dst)
{
    char *s = get_path(env, src), *d = get_path(env, dst), buf[1 << 15];
    FILE *in = strcmp(s, d) ? fopen(s, "rb") : NULL, *out = in ? fopen(d, "wb") : NULL;
    int err = !out && strcmp(s, d);
    size_t n;
    while (out && (n = fread(buf, 1, sizeof buf, in)) > 0)
        if (fwrite(buf, 1, n, out) != n) { err = 1; break; }
    if (in && ferror(in)) err = 1;
    if (out && fclose(out)) err = 1;
    if (in) fclose(in);
    free(s); free(d);
    return err ? -1 : 0;
}

JNIEXPORT void FN(LibChangeBuf)(JNIEnv *env, jclass c, jint n) { cur_buf = n == 1; }

JNIEXPORT void FN(LibSetResultSize)(JNIEnv *env, jclass c, jint size)
{
    Buf *b = &bufs[cur_buf];
    b->size = size < 0 ? 0 : size > b->n ? b->n : size;
}

JNIEXPORT jobject FN(LibGetResult)(JNIEnv *env, jclass c)
{
    Buf *b = &bufs[cur_buf];
    jclass k = (*env)->FindClass(env, "com/cylazo/diodict/engine/ResultWordList");
    jmethodID m = k ? (*env)->GetMethodID(env, k, "<init>", "(IIZ)V") : NULL;
    int key = b->key >= b->size ? b->size - 1 : b->key;
    return m ? (*env)->NewObject(env, k, m, b->size, key < 0 ? 0 : key, b->exact) : NULL;
}

JNIEXPORT jbyteArray FN(LibGetWordList)(JNIEnv *env, jclass c, jint i, jint type)
{
    const Entry *e = item_entry(i);
    return e ? new_word(env, e->head, e->hlen) : new_word(env, NULL, 0);
}

JNIEXPORT jint FN(LibGetWordSuid)(JNIEnv *env, jclass c, jint i)
{
    const Entry *e = item_entry(i);
    return e ? e->suid : 0;
}

JNIEXPORT jintArray FN(LibIntegrationDBArray)(JNIEnv *env, jclass c)
{
    Buf *b = &bufs[cur_buf];
    jintArray a = (*env)->NewIntArray(env, b->n);
    for (int i = 0; a && i < b->n; i++) (*env)->SetIntArrayRegion(env, a, i, 1, &b->it[i].type);
    return a;
}

static jbyteArray end_word(JNIEnv *env, int type, int last)
{
    Dict *d = dict(type);
    const Entry *e = d && d->n ? &d->e[last ? d->n - 1 : 0] : NULL;
    return e ? new_word(env, e->head, e->hlen) : new_word(env, NULL, 0);
}

JNIEXPORT jbyteArray FN(LibGetFirstWordList)(JNIEnv *env, jclass c, jint type) { return end_word(env, type, 0); }

JNIEXPORT jbyteArray FN(LibGetLastWordList)(JNIEnv *env, jclass c, jint type) { return end_word(env, type, 1); }

JNIEXPORT jint FN(LibSearchWord)(JNIEnv *env, jclass c, jbyteArray word, jint buf)
{
    Dict *d = dict(cur_type);
    if (!d) return -1;
    int wn, key = -1;
    jchar *w = get_word(env, word, 1, &wn);
    scratch.n = 0;
    for (int i = 0; i < d->n; i++) {
        add_item(&scratch, d->type, i);
        if (key < 0 && cmp_word(d->e[i].head, d->e[i].hlen, w, wn) >= 0) key = i;
    }
    if (key < 0) key = d->n ? d->n - 1 : 0;
    commit(key, d->n && cmp_word(d->e[key].head, d->e[key].hlen, w, wn) == 0);
    free(w);
    return 0;
}

JNIEXPORT jint FN(LibSearchByWL)(JNIEnv *env, jclass c, jbyteArray word, jint suid)
{
    Dict *d = dict(cur_type);
    if (!d) return -1;
    int wn, r;
    jchar *w = get_word(env, word, 1, &wn);
    scratch.n = 0;
    for (int i = 0; i < d->n; i++) add_item(&scratch, d->type, i);
    r = commit_at_suid(d, suid, w, wn);
    free(w);
    return r;
}

JNIEXPORT jint FN(LibWildCardSearch)(JNIEnv *env, jclass c, jbyteArray pattern)
{
    Dict *d = dict(cur_type);
    if (!d) return -1;
    int pn;
    jchar *p = get_word(env, pattern, 1, &pn);
    wild_list(d, p, pn);
    if (!scratch.n) { free(p); return 1; }
    commit(0, JNI_FALSE);
    free(wild); /* remembered for LibWildCardSearchByWL: the pattern of the list shown */
    wild = p;
    wild_len = pn;
    return 0;
}

JNIEXPORT jint FN(LibWildCardSearchByWL)(JNIEnv *env, jclass c, jbyteArray word, jint suid)
{
    Dict *d = dict(cur_type);
    if (!d || wild_len < 0) return -1;
    int wn, r;
    jchar *w = get_word(env, word, 0, &wn);
    wild_list(d, wild, wild_len);
    r = commit_at_suid(d, suid, w, wn);
    free(w);
    return r;
}

JNIEXPORT jint FN(LibIntegrationSearch)(JNIEnv *env, jclass c, jbyteArray word, jintArray types)
{
    if (!types) return -1;
    int wn, nt = (*env)->GetArrayLength(env, types);
    jint *t = malloc(((size_t)nt + 1) * sizeof(jint));
    jchar *w = get_word(env, word, 0, &wn);
    if (!t) abort();
    (*env)->GetIntArrayRegion(env, types, 0, nt, t);
    scratch.n = 0;
    for (int k = 0; k < nt; k++) {
        Dict *d = dict(t[k]);
        for (int i = 0; d && i < d->n; i++)
            if (d->e[i].hlen >= wn && cmp_word(d->e[i].head, wn, w, wn) == 0) add_item(&scratch, d->type, i);
    }
    const Entry *e = scratch.n ? entry(scratch.it[0].type, scratch.it[0].idx) : NULL;
    commit(0, e && e->hlen == wn);
    free(t);
    free(w);
    return 0;
}

JNIEXPORT jint FN(LibGetUnicodeFromDioSymbol)(JNIEnv *env, jclass c, jint code) { return code; }

/* ---- JNI: meanings ---- */

/* The current entry is shown afresh: page at line 0, no selection, layout to be redone. */
static jint show_mean(void)
{
    mean_gen++;
    L.cur = 0;
    L.sel = -1;
    L.valid = 0;
    return 0;
}

JNIEXPORT jint FN(LibSearchMean)(JNIEnv *env, jclass c, jbyteArray word, jint suid)
{
    Dict *d = dict(cur_type);
    if (!d) return -1;
    int idx = find_suid(d, suid);
    if (idx < 0) { /* no such suid: fall back to the headword */
        int wn;
        jchar *w = get_word(env, word, 0, &wn);
        for (int i = 0; idx < 0 && i < d->n; i++)
            if (cmp_word(d->e[i].head, d->e[i].hlen, w, wn) == 0) idx = i;
        free(w);
        if (idx < 0) return 1;
    }
    mean_type = cur_type;
    mean_idx = idx;
    return show_mean();
}

JNIEXPORT jint FN(LibReSearchMean)(JNIEnv *env, jclass c)
{
    if (!entry(mean_type, mean_idx)) return 1;
    return show_mean();
}

JNIEXPORT jint FN(LibGetCurMeanSuid)(JNIEnv *env, jclass c)
{
    const Entry *e = entry(mean_type, mean_idx);
    return e ? e->suid : 0;
}

JNIEXPORT jbyteArray FN(LibGetGurMeanWord)(JNIEnv *env, jclass c)
{
    const Entry *e = entry(mean_type, mean_idx);
    return e ? new_word(env, e->head, e->hlen) : new_word(env, NULL, 0);
}

JNIEXPORT jbyteArray FN(LibGetMeaningStr)(JNIEnv *env, jclass c, jbyteArray form, jint suid, jint type)
{
    Dict *d = dict(type);
    int idx = d ? find_suid(d, suid) : -1;
    return idx >= 0 ? new_word(env, d->e[idx].mean, d->e[idx].mlen) : new_word(env, NULL, 0);
}

/* ---- JNI: drawing ---- */

JNIEXPORT jboolean FN(LibDrawCallBackInit)(JNIEnv *env, jclass c, jobject view, jint left, jint top,
                                           jint width, jint height, jint font_size, jboolean flag)
{
    if (V.view) (*env)->DeleteGlobalRef(env, V.view);
    V.view = NULL;
    V.gen++;
    if (!view) return JNI_FALSE;
    jclass k = (*env)->GetObjectClass(env, view);
    V.fill = (*env)->GetMethodID(env, k, "FillRect", "(SSSSI)V");
    V.hline = V.fill ? (*env)->GetMethodID(env, k, "DrawHLine", "(SSSI)V") : NULL;
    V.inv = V.hline ? (*env)->GetMethodID(env, k, "InverseRect", "(SSSSI)V") : NULL;
    V.width = V.inv ? (*env)->GetMethodID(env, k, "StringWidth", "(I[BIBI)I") : NULL;
    V.fheight = V.width ? (*env)->GetMethodID(env, k, "FontHeight", "(I)I") : NULL;
    V.write = V.fheight ? (*env)->GetMethodID(env, k, "StringWrite", "(SS[BIIIIBI)V") : NULL;
    (*env)->DeleteLocalRef(env, k);
    if (!V.write) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    V.view = (*env)->NewGlobalRef(env, view);
    V.l = left; V.t = top;
    V.w = width > 0 ? width : 0; V.h = height > 0 ? height : 0;
    V.font = font_size;
    return V.view ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void FN(LibSetScreen)(JNIEnv *env, jclass c, jint left, jint top, jint right, jint bottom, jboolean re)
{
    V.l = left; V.t = top;
    V.w = right > left ? right - left : 0;
    V.h = bottom > top ? bottom - top : 0;
    L.valid = 0;
}

JNIEXPORT void FN(LibSetTheme)(JNIEnv *env, jclass c, jintArray base, jintArray markup)
{
    copy_ints(env, base, V.col, 5);
    copy_ints(env, markup, V.mark, 2);
}

JNIEXPORT void FN(LibSetHighlightPenColor)(JNIEnv *env, jclass c, jintArray slots)
{
    copy_ints(env, slots, V.col, 5);
}

JNIEXPORT void FN(LibPageSetDisplayMode)(JNIEnv *env, jclass c, jint mode) { V.mode = mode == 1; }

JNIEXPORT void FN(LibDrawMeanView)(JNIEnv *env, jclass c, jint pos, jboolean highlight)
{
    if (V.view) draw(env, highlight);
}

JNIEXPORT jint FN(LibDraCallBackTest)(JNIEnv *env, jclass c) { return font_height(env); }

/* ---- JNI: paging and hypertext selection ---- */

JNIEXPORT jint FN(LibPageGetLinePerPage)(JNIEnv *env, jclass c) { return layout(env) ? L.per_page : 0; }

JNIEXPORT jint FN(LibPageGetTotalLine)(JNIEnv *env, jclass c, jboolean b) { return layout(env) ? L.nl : 0; }

JNIEXPORT jint FN(LibPageGetCurLine)(JNIEnv *env, jclass c)
{
    layout(env);
    return L.cur;
}

JNIEXPORT jboolean FN(LibPageScroll)(JNIEnv *env, jclass c, jint delta)
{
    if (!layout(env)) return JNI_FALSE;
    int old = L.cur;
    L.cur += delta;
    clamp_cur();
    return L.cur != old;
}

JNIEXPORT void FN(LibPageSetEnableHyper)(JNIEnv *env, jclass c, jboolean on, jboolean only)
{
    L.hyper = on != 0;
    if (!on) L.sel = -1;
}

JNIEXPORT jboolean FN(LibPageIsEnabledHyper)(JNIEnv *env, jclass c) { return (jboolean)L.hyper; }

JNIEXPORT jboolean FN(LibPageHyperAt)(JNIEnv *env, jclass c, jint x, jint y)
{
    int i = L.hyper ? hit(env, x, y) : -1;
    if (i < 0) return JNI_FALSE;
    L.sel = i;
    return JNI_TRUE;
}

JNIEXPORT jboolean FN(LibPageTouchDown)(JNIEnv *env, jclass c, jint x, jint y)
{
    return selected(env) && hit(env, x, y) == L.sel;
}

JNIEXPORT void FN(LibPageTouchMove)(JNIEnv *env, jclass c, jint x, jint y)
{
    int i = L.hyper ? hit(env, x, y) : -1;
    if (i >= 0) L.sel = i;
}

JNIEXPORT jboolean FN(LibPageTouchUp)(JNIEnv *env, jclass c, jint x, jint y) { return selected(env); }

JNIEXPORT jboolean FN(LibPageHasSelectedText)(JNIEnv *env, jclass c) { return selected(env); }

JNIEXPORT jintArray FN(LibPageGetSelectedLine)(JNIEnv *env, jclass c)
{
    jint v[3] = { -1, -1, -1 };
    if (selected(env)) {
        Piece *p = &L.p[L.sel];
        v[0] = p->line;
        v[1] = p->off - L.ln[p->line].off;
        v[2] = v[1] + p->len - 1;
    }
    jintArray a = (*env)->NewIntArray(env, 3);
    if (a) (*env)->SetIntArrayRegion(env, a, 0, 3, v);
    return a;
}

JNIEXPORT jbyteArray FN(LibPageGetSelectedText)(JNIEnv *env, jclass c, jint type)
{
    if (!selected(env)) return new_word(env, NULL, 0);
    Piece *p = &L.p[L.sel];
    return new_word(env, L.text + p->off, p->len < MAX_SEL ? p->len : MAX_SEL);
}

JNIEXPORT jboolean FN(LibPageHyperLeft)(JNIEnv *env, jclass c) { return hyper_horizontal(env, -1); }

JNIEXPORT jboolean FN(LibPageHyperRight)(JNIEnv *env, jclass c) { return hyper_horizontal(env, 1); }

JNIEXPORT jboolean FN(LibPageHyperUp)(JNIEnv *env, jclass c) { return hyper_vertical(env, -1); }

JNIEXPORT jboolean FN(LibPageHyperDown)(JNIEnv *env, jclass c) { return hyper_vertical(env, 1); }
