/*
 * Stand-in for the native engine library "usteamcalc" that the app loads through USteamHelper.
 * It implements the JNI methods of com.norbetec.steamcalc.USteamCalc that the app calls. Texts
 * come from en.txt and ja.txt in the directory given to nativeInit; steam properties come from
 * com.hummeling.if97.IF97 (MPa, K, kJ/kg, m3/kg). State lives here for the whole process.
 */
#include <jni.h>
#include <locale.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LANGUAGES 2
#define MAX_TEXTS 256
#define MAX_TERMS 8
#define VALUE_SIZE 64

/* Texts: key=value lines, "\n" in a value is a line break. */
static const char *const TEXT_FILES[LANGUAGES] = {"en.txt", "ja.txt"};
static struct { char *key, *value; } texts[LANGUAGES][MAX_TEXTS];
static int textCount[LANGUAGES];

/* Quantities; the first unit is the base and factor is base units per unit. */
enum { ITEM, PRESSURE, TEMPERATURE, VOLUME, ENTHALPY, FLOW, VELOCITY, LENGTH };
static const struct {
	int count;
	const char *unit[5];
	double factor[5];
	int groupUnit[2];	/* unit of the SI and the Imperial group */
} QUANTITIES[] = {
	[ITEM] = {0},
	[PRESSURE] = {5, {"kPa", "MPa", "bar", "psi", "kgf/cm²"}, {1, 1000, 100, 6.894757293, 98.0665}, {1, 3}},
	[TEMPERATURE] = {3, {"°C", "°F", "K"}, {1, 1, 1}, {0, 1}},
	[VOLUME] = {2, {"m³/kg", "ft³/lb"}, {1, 0.0624279606}, {0, 1}},
	[ENTHALPY] = {3, {"kJ/kg", "kcal/kg", "Btu/lb"}, {1, 4.1868, 2.326}, {0, 2}},
	[FLOW] = {3, {"kg/h", "t/h", "lb/h"}, {1, 1000, 0.45359237}, {0, 2}},
	[VELOCITY] = {2, {"m/s", "ft/s"}, {1, 0.3048}, {0, 1}},
	[LENGTH] = {2, {"mm", "in"}, {1, 25.4}, {0, 1}},
};

/* The only item term is the pressure basis. */
static const char *const BASIS_ITEMS[] = {"item.gauge", "item.absolute"};
#define BASIS_GAUGE 0
#define ATMOSPHERE_MPA 0.101325

typedef struct {
	const char *label;	/* text key */
	int quantity;
	double def;		/* default in the base unit, or the default item */
	int advanced;		/* shown in advanced mode only */
} TermDef;

typedef struct {
	int id, group, extra;	/* extra: listed only while extra calculation is on */
	int inputs, results;
	const char *image;
	TermDef term[MAX_TERMS];
} FunctionDef;

static const FunctionDef FUNCTIONS[] = {
	{1511, 0, 0, 1, 1, "", {{"term.pressure", PRESSURE, 1000}, {"term.pressure", PRESSURE}}},
	{1512, 0, 0, 1, 1, "", {{"term.temperature", TEMPERATURE, 100}, {"term.temperature", TEMPERATURE}}},
	{2101, 1, 0, 2, 5, "", {{"term.basis", ITEM, BASIS_GAUGE}, {"term.pressure", PRESSURE, 700},
		{"term.saturation_temperature", TEMPERATURE}, {"term.steam_volume", VOLUME},
		{"term.water_enthalpy", ENTHALPY}, {"term.steam_enthalpy", ENTHALPY},
		{"term.latent_heat", ENTHALPY}}},
	{2102, 1, 1, 1, 5, "", {{"term.temperature", TEMPERATURE, 170},
		{"term.saturation_pressure", PRESSURE}, {"term.steam_volume", VOLUME},
		{"term.water_enthalpy", ENTHALPY}, {"term.steam_enthalpy", ENTHALPY},
		{"term.latent_heat", ENTHALPY}}},
	{2201, 2, 0, 3, 2, "pipe_sizing", {{"term.flow", FLOW, 1000}, {"term.gauge_pressure", PRESSURE, 500},
		{"term.velocity", VELOCITY, 30, 1}, {"term.diameter", LENGTH}, {"term.steam_volume", VOLUME}}},
};
#define FUNCTION_COUNT ((int) (sizeof FUNCTIONS / sizeof FUNCTIONS[0]))
#define GROUP_COUNT 3

typedef struct {
	char value[VALUE_SIZE];	/* text in the current unit */
	int unit, item, error;
} TermState;

static TermState state[FUNCTION_COUNT][MAX_TERMS];
static int initialized, language, group, function, advanced, extra;
static char errorMessage[1024];

static const char *find_text(int l, const char *key) {
	for (int i = 0; i < textCount[l]; i++)
		if (strcmp(texts[l][i].key, key) == 0)
			return texts[l][i].value;
	return NULL;
}

static const char *text(const char *key) {
	const char *value = find_text(language, key);
	return value ? value : "";
}

static const char *textf(const char *format, int n) {
	char key[64];
	snprintf(key, sizeof key, format, n);
	return text(key);
}

static void load_texts(const char *dir) {
	for (int l = 0; l < LANGUAGES; l++) {
		char path[4096], *line = NULL;
		size_t size = 0;
		snprintf(path, sizeof path, "%s%s", dir, TEXT_FILES[l]);
		FILE *file = fopen(path, "r");
		textCount[l] = 0;
		while (file && getline(&line, &size, file) > 0 && textCount[l] < MAX_TEXTS) {
			line[strcspn(line, "\r\n")] = 0;
			char *eq = strchr(line, '=');
			if (!eq || line[0] == '#')
				continue;
			*eq = 0;
			char *value = strdup(eq + 1), *out = value;
			for (char *in = value; *in; in++, out++) {
				if (in[0] == '\\' && in[1] == 'n') {
					*out = '\n';
					in++;
				} else {
					*out = *in;
				}
			}
			*out = 0;
			texts[l][textCount[l]].key = strdup(line);
			texts[l][textCount[l]++].value = value;
		}
		free(line);
		if (file)
			fclose(file);
	}
}

static double to_base(int quantity, int unit, double value) {
	if (quantity == TEMPERATURE)
		return unit == 1 ? (value - 32) / 1.8 : unit == 2 ? value - 273.15 : value;
	return value * QUANTITIES[quantity].factor[unit];
}

static double from_base(int quantity, int unit, double value) {
	if (quantity == TEMPERATURE)
		return unit == 1 ? value * 1.8 + 32 : unit == 2 ? value + 273.15 : value;
	return value / QUANTITIES[quantity].factor[unit];
}

/* 5 significant digits, plain decimals, trailing zeros and point dropped. */
static void format(char *out, double value) {
	char rounded[32];
	snprintf(rounded, sizeof rounded, "%.4e", value);
	int exponent = atoi(strchr(rounded, 'e') + 1);
	snprintf(out, VALUE_SIZE, "%.*f", exponent < 4 ? 4 - exponent : 0, strtod(rounded, NULL));
	if (strchr(out, '.')) {
		char *end = out + strlen(out) - 1;
		while (*end == '0')
			*end-- = 0;
		if (*end == '.')
			*end = 0;
	}
	if (strcmp(out, "-0") == 0)
		strcpy(out, "0");
}

static int parse(const char *text, double *value) {
	char *end;
	*value = strtod(text, &end);
	while (*end == ' ')
		end++;
	return end != text && *end == 0 && isfinite(*value);
}

static void set_unit(const TermDef *def, TermState *term, int unit) {
	double value;
	if (parse(term->value, &value))
		format(term->value, from_base(def->quantity, unit, to_base(def->quantity, term->unit, value)));
	term->unit = unit;
}

static int is_conversion(int fn) {
	return FUNCTIONS[fn].id / 10 == 151;
}

/* A conversion's result is its input converted into the result's unit. */
static void convert(int fn) {
	const TermDef *def = FUNCTIONS[fn].term;
	TermState *s = state[fn];
	double value;
	if (!is_conversion(fn))
		return;
	if (parse(s[0].value, &value))
		format(s[1].value, from_base(def[1].quantity, s[1].unit, to_base(def[0].quantity, s[0].unit, value)));
	else
		s[1].value[0] = 0;
}

static void reset(int fn) {
	const FunctionDef *f = &FUNCTIONS[fn];
	for (int i = 0; i < f->inputs + f->results; i++) {
		const TermDef *def = &f->term[i];
		TermState *term = &state[fn][i];
		term->error = 0;
		term->value[0] = 0;
		if (i >= f->inputs)
			continue;
		if (def->quantity == ITEM)
			term->item = (int) def->def;
		else
			format(term->value, from_base(def->quantity, term->unit, def->def));
	}
	convert(fn);
}

static int shown_inputs(int fn) {
	const FunctionDef *f = &FUNCTIONS[fn];
	int n = 0;
	for (int i = 0; i < f->inputs; i++)
		if (advanced || !f->term[i].advanced)
			n++;
	return n;
}

static int is_listed(int fn) {
	return FUNCTIONS[fn].group == group && (extra || !FUNCTIONS[fn].extra);
}

static void add_error(int fn, int index, const char *message) {
	state[fn][index].error = 1;
	size_t length = strlen(errorMessage);
	snprintf(errorMessage + length, sizeof errorMessage - length, "%s%s: %s", length ? "\n" : "",
			text(FUNCTIONS[fn].term[index].label), text(message));
}

/* Calls IF97.<method>(double); an exception (OutOfRangeException) is cleared and sets *error. */
static double if97(JNIEnv *env, const char *method, double arg, int *error) {
	double result = 0;
	jclass cls = (*env)->FindClass(env, "com/hummeling/if97/IF97");
	if (cls) {
		jobject if97 = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
		if (if97)
			result = (*env)->CallDoubleMethod(env, if97, (*env)->GetMethodID(env, cls, method, "(D)D"), arg);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		*error = 1;
	}
	return result;
}

static int calculate(JNIEnv *env, int fn) {
	const FunctionDef *f = &FUNCTIONS[fn];
	TermState *s = state[fn];
	double in[MAX_TERMS] = {0}, out[MAX_TERMS] = {0}, p, t;
	int error = 0, steamTerm = 0;

	errorMessage[0] = 0;
	for (int i = 0; i < f->inputs + f->results; i++)
		s[i].error = 0;
	for (int i = 0; i < f->inputs; i++) {
		int quantity = f->term[i].quantity;
		if (quantity == ITEM)
			continue;
		if (!parse(s[i].value, &in[i]))
			add_error(fn, i, "error.number");
		else if ((in[i] = to_base(quantity, s[i].unit, in[i])) <= 0 && (quantity == FLOW || quantity == VELOCITY))
			add_error(fn, i, "error.range");
	}
	if (errorMessage[0])
		return 0;

	switch (f->id) {
	case 2101:
		steamTerm = 1;
		p = in[1] / 1000 + (s[0].item == BASIS_GAUGE ? ATMOSPHERE_MPA : 0);
		out[0] = if97(env, "saturationTemperatureP", p, &error) - 273.15;
		out[1] = if97(env, "specificVolumeSaturatedVapourP", p, &error);
		out[2] = if97(env, "specificEnthalpySaturatedLiquidP", p, &error);
		out[3] = if97(env, "specificEnthalpySaturatedVapourP", p, &error);
		out[4] = out[3] - out[2];
		break;
	case 2102:
		t = in[0] + 273.15;
		out[0] = if97(env, "saturationPressureT", t, &error) * 1000;
		out[1] = if97(env, "specificVolumeSaturatedVapourT", t, &error);
		out[2] = if97(env, "specificEnthalpySaturatedLiquidT", t, &error);
		out[3] = if97(env, "specificEnthalpySaturatedVapourT", t, &error);
		out[4] = out[3] - out[2];
		break;
	case 2201:
		steamTerm = 1;
		out[1] = if97(env, "specificVolumeSaturatedVapourP", in[1] / 1000 + ATMOSPHERE_MPA, &error);
		out[0] = sqrt(4 * (in[0] / 3600) * out[1] / (M_PI * in[2])) * 1000;
		break;
	default:
		convert(fn);
		return 1;
	}
	if (error) {
		add_error(fn, steamTerm, "error.range");
		return 0;
	}
	for (int j = 0; j < f->results; j++)
		format(s[f->inputs + j].value, from_base(f->term[f->inputs + j].quantity, s[f->inputs + j].unit, out[j]));
	return 1;
}

static jobjectArray strings(JNIEnv *env, const char *const *values, int n) {
	jobjectArray array = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, array, i, (*env)->NewStringUTF(env, values[i]));
	return array;
}

static jstring string(JNIEnv *env, const char *value) {
	return (*env)->NewStringUTF(env, value);
}

#define CURRENT (&FUNCTIONS[function])
#define METHOD(type, name, ...) JNIEXPORT type JNICALL \
	Java_com_norbetec_steamcalc_USteamCalc_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

METHOD(void, nativeInit, jstring dir) {
	const char *path = (*env)->GetStringUTFChars(env, dir, NULL);
	setlocale(LC_NUMERIC, "C");
	load_texts(path);
	(*env)->ReleaseStringUTFChars(env, dir, path);
	if (initialized++)
		return;
	for (int fn = 0; fn < FUNCTION_COUNT; fn++) {
		for (int i = 0; i < MAX_TERMS; i++) {
			int quantity = FUNCTIONS[fn].term[i].quantity;
			state[fn][i].unit = quantity == ITEM ? 0 : QUANTITIES[quantity].groupUnit[0];
		}
		reset(fn);
	}
}

METHOD(jstring, getVersion) { return string(env, "1.0"); }

METHOD(void, setPrivateFuncMK, jint mk) { extra = mk != 0; }

METHOD(jstring, getFuncOfImageFileNa) { return string(env, CURRENT->image); }

METHOD(void, setUnitGroupIdx, jint idx) {
	for (int fn = 0; fn < FUNCTION_COUNT; fn++)
		for (int i = 0; i < FUNCTIONS[fn].inputs + FUNCTIONS[fn].results; i++) {
			const TermDef *def = &FUNCTIONS[fn].term[i];
			if (def->quantity != ITEM)
				set_unit(def, &state[fn][i], QUANTITIES[def->quantity].groupUnit[idx]);
		}
}

METHOD(void, setLanguageIdx, jint idx) { language = idx; }

METHOD(jobjectArray, getLanguageStrings) {
	const char *names[LANGUAGES];
	for (int l = 0; l < LANGUAGES; l++) {
		const char *name = find_text(l, "language");
		names[l] = name ? name : "";
	}
	return strings(env, names, LANGUAGES);
}

METHOD(jobjectArray, getUnitGroupStrings) {
	const char *names[] = {text("unitgroup.0"), text("unitgroup.1")};
	return strings(env, names, 2);
}

METHOD(jobjectArray, getScreenStrings, jint screen) {
	const char *values[32];
	char key[32];
	int n = 0;
	for (; n < 32; n++) {
		snprintf(key, sizeof key, "screen.%d.%d", screen, n);
		if (!(values[n] = find_text(language, key)))
			break;
	}
	return strings(env, values, n);
}

METHOD(jobjectArray, getFunctionGroupStrings) {
	const char *labels[GROUP_COUNT];
	for (int g = 0; g < GROUP_COUNT; g++)
		labels[g] = textf("group.%d", g);
	return strings(env, labels, GROUP_COUNT);
}

METHOD(jobjectArray, getFunctionListStrings) {
	const char *values[2 * FUNCTION_COUNT];
	char ids[FUNCTION_COUNT][12];
	int n = 0;
	for (int fn = 0; fn < FUNCTION_COUNT; fn++) {
		if (!is_listed(fn))
			continue;
		snprintf(ids[fn], sizeof ids[fn], "%d", FUNCTIONS[fn].id);
		values[n++] = textf("function.%d", FUNCTIONS[fn].id);
		values[n++] = ids[fn];
	}
	return strings(env, values, n);
}

METHOD(void, setFunctionGroupIdx, jint idx) { group = idx; }

METHOD(void, setFunctionIdx, jint idx) {
	for (int fn = 0; fn < FUNCTION_COUNT; fn++)
		if (is_listed(fn) && idx-- == 0)
			function = fn;
}

METHOD(jstring, getFunctionListTitle) { return string(env, textf("group.%d", group)); }

METHOD(jstring, getFunctionTitle) { return string(env, textf("function.%d", CURRENT->id)); }

METHOD(jstring, getFunctionTermHelp, jint index) { return string(env, ""); }

METHOD(jstring, getFunctionTermLabel, jint index) { return string(env, text(CURRENT->term[index].label)); }

METHOD(jstring, getFunctionTermValue, jint index) {
	TermState *term = &state[function][index];
	if (CURRENT->term[index].quantity == ITEM)
		return string(env, text(BASIS_ITEMS[term->item]));
	return string(env, term->value);
}

METHOD(void, setFunctionTermValue, jint index, jstring value) {
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(state[function][index].value, VALUE_SIZE, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	convert(function);
}

METHOD(jobjectArray, getFunctionTermUnits, jint index) {
	int quantity = CURRENT->term[index].quantity;
	return strings(env, QUANTITIES[quantity].unit, QUANTITIES[quantity].count);
}

METHOD(jint, getFunctionTermCurrentUnit, jint index) { return state[function][index].unit; }

METHOD(void, setFunctionTermCurrentUnit, jint index, jint unitIdx) {
	set_unit(&CURRENT->term[index], &state[function][index], unitIdx);
	convert(function);
}

METHOD(jobjectArray, getFunctionTermItems, jint index) {
	const char *items[] = {text(BASIS_ITEMS[0]), text(BASIS_ITEMS[1])};
	return strings(env, items, CURRENT->term[index].quantity == ITEM ? 2 : 0);
}

METHOD(jint, getFunctionTermCurrentItem, jint index) { return state[function][index].item; }

METHOD(void, setFunctionTermCurrentItem, jint index, jint itemIdx) { state[function][index].item = itemIdx; }

METHOD(jboolean, getFunctionTermError, jint index) { return state[function][index].error; }

METHOD(jstring, getErrorMessage) { return string(env, errorMessage); }

METHOD(jint, getFunctionTermNumber) { return shown_inputs(function); }

METHOD(jint, getFunctionStartIndex) { return 0; }

METHOD(jboolean, onRunCalc) { return calculate(env, function); }

METHOD(void, onValueCls) { reset(function); }

METHOD(void, onValueAllCls) {
	for (int fn = 0; fn < FUNCTION_COUNT; fn++)
		reset(fn);
}

METHOD(jint, getResultTermNumber) { return CURRENT->results; }

METHOD(jstring, getEquation) { return string(env, textf("equation.%d", CURRENT->id)); }

METHOD(jstring, getFomula) { return string(env, textf("formula.%d", CURRENT->id)); }

METHOD(jstring, getNotes) { return string(env, textf("notes.%d", CURRENT->id)); }

METHOD(jint, getResultStartIndex) { return CURRENT->inputs; }

METHOD(jstring, getClipboardData) {
	const FunctionDef *f = CURRENT;
	char data[2048];
	int length = snprintf(data, sizeof data, "%s", textf("function.%d", f->id));
	for (int i = 0; i < f->inputs + f->results; i++) {
		const TermDef *def = &f->term[i];
		TermState *term = &state[function][i];
		if (i < f->inputs && def->advanced && !advanced)
			continue;
		if (def->quantity == ITEM)
			length += snprintf(data + length, sizeof data - length, "\n%s: %s", text(def->label),
					text(BASIS_ITEMS[term->item]));
		else
			length += snprintf(data + length, sizeof data - length, "\n%s: %s %s", text(def->label),
					term->value, QUANTITIES[def->quantity].unit[term->unit]);
	}
	return string(env, data);
}

METHOD(jboolean, getAdvancedMode) { return advanced; }

METHOD(jboolean, hasAdvancedMode) {
	for (int i = 0; i < CURRENT->inputs; i++)
		if (CURRENT->term[i].advanced)
			return JNI_TRUE;
	return JNI_FALSE;
}

METHOD(void, setAdvancedMode, jboolean flg) { advanced = flg; }
