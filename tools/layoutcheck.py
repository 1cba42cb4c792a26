#!/usr/bin/env python3
"""Checks src/main/res/layout against the Kotlin/Java code that uses it; not part of the build.
Reports: (1) a view whose layoutParams the code casts to X.LayoutParams that sits in a parent not of type X;
(2) a view the code looks up (findViewById, getView, BRVAH setters, synthetic ids) missing from the layouts
that code inflates, or of a type the code can't take it as; (3) a SmartRefreshLayout that wraps no list;
(4) an empty view that lacks the views looked up in it. A lookup is checked against the layouts its code names
(R.layout, synthetic imports; an inflated header or empty view alone), else those of its base classes and subclasses
or of the code that builds it (a dialog binder's, an adapter's row). Prints one line a mismatch; exit 1 if any.
Usage: python3 tools/layoutcheck.py"""
import os, re, sys, xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
A = '{http://schemas.android.com/apk/res/android}'
W, V, X = 'android.widget.', 'android.view.', 'androidx.'
# Framework, AndroidX and served-library classes: class superclass (the project's and stubs' own are read below).
SUPER = dict(l.split() for l in f'''{V}ViewGroup {V}View
{W}TextView {V}View
{W}EditText {W}TextView
{W}AutoCompleteTextView {W}EditText
{W}Button {W}TextView
{W}CompoundButton {W}Button
{W}CheckBox {W}CompoundButton
{W}RadioButton {W}CompoundButton
{W}Chronometer {W}TextView
{W}ImageView {V}View
{W}ImageButton {W}ImageView
{W}ProgressBar {V}View
{W}AbsSeekBar {W}ProgressBar
{W}SeekBar {W}AbsSeekBar
{W}LinearLayout {V}ViewGroup
{W}RadioGroup {W}LinearLayout
{W}RelativeLayout {V}ViewGroup
{W}FrameLayout {V}ViewGroup
{W}ScrollView {W}FrameLayout
{W}HorizontalScrollView {W}FrameLayout
{W}AdapterView {V}ViewGroup
{W}AbsListView {W}AdapterView
{W}ListView {W}AbsListView
{W}GridView {W}AbsListView
{W}AbsoluteLayout {V}ViewGroup
{W}ViewAnimator {W}FrameLayout
{W}ViewFlipper {W}ViewAnimator
android.webkit.WebView {W}AbsoluteLayout
{X}appcompat.widget.AppCompatTextView {W}TextView
{X}appcompat.widget.AppCompatImageView {W}ImageView
{X}appcompat.widget.AppCompatEditText {W}EditText
{X}appcompat.widget.AppCompatCheckBox {W}CheckBox
{X}appcompat.widget.LinearLayoutCompat {V}ViewGroup
{X}appcompat.widget.SearchView {X}appcompat.widget.LinearLayoutCompat
{X}appcompat.widget.Toolbar {V}ViewGroup
{X}recyclerview.widget.RecyclerView {V}ViewGroup
{X}viewpager.widget.ViewPager {V}ViewGroup
{X}viewpager2.widget.ViewPager2 {V}ViewGroup
{X}core.widget.NestedScrollView {W}FrameLayout
{X}cardview.widget.CardView {W}FrameLayout
{X}coordinatorlayout.widget.CoordinatorLayout {V}ViewGroup
{X}constraintlayout.widget.ConstraintLayout {V}ViewGroup
com.google.android.material.appbar.AppBarLayout {W}LinearLayout
com.google.android.material.appbar.CollapsingToolbarLayout {W}FrameLayout
com.makeramen.roundedimageview.RoundedImageView {W}ImageView
com.flyco.tablayout.SlidingTabLayout {W}HorizontalScrollView
com.flyco.tablayout.SegmentTabLayout {W}FrameLayout
com.flyco.tablayout.CommonTabLayout {W}FrameLayout
com.tencent.smtt.sdk.WebView {W}FrameLayout
com.suke.widget.SwitchButton {V}View
com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {V}View'''.splitlines())
SETTER = {'setText': W + 'TextView', 'setTextColor': W + 'TextView', 'setImageResource': W + 'ImageView',
          'setProgress': W + 'ProgressBar'}  # BaseViewHolder's setters
problems = []


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


# ---- sources: package, imports, classes and their superclasses ----
class Src:
    def __init__(self, path):
        self.path, self.text = path, read(path)
        self.pkg = (re.search(r'^package\s+([\w.]+)', self.text, re.M) or [None, ''])[1]
        self.imports = {m[2] or m[1].split('.')[-1]: m[1] for m in
                        re.finditer(r'^import\s+([\w.]+)(?:\s+as\s+(\w+))?', self.text, re.M)}


srcs = [Src(os.path.join(d, f)) for top in ('src/main/java', 'stubs') for d, _, fs in os.walk(os.path.join(ROOT, top))
        for f in fs if f.endswith(('.kt', '.java'))]
classes = {}  # simple name -> [(full name, source, where its header ends)]
for s in srcs:
    for m in re.finditer(r'\b(?:class|interface)\s+(\w+)', s.text):
        classes.setdefault(m[1], []).append((s.pkg + '.' + m[1], s, m.end()))


def res(name, s):
    """The full name of a type name as source s writes it."""
    name = re.sub(r'<.*|[?!\s]', '', name)
    head, _, rest = name.partition('.')
    if head[:1].islower():
        return name
    if head in s.imports:
        return s.imports[head] + ('.' + rest if rest else '')
    for fq, o, _ in classes.get(head, []):
        if o.pkg == s.pkg:
            return fq + ('.' + rest if rest else '')
    for p in (W, V, X + 'recyclerview.widget.'):
        if p + name in SUPER or p + name == V + 'View':
            return p + name
    return name


for name, defs in classes.items():
    for fq, s, end in defs:
        t = s.text[end:end + 600]
        if s.path.endswith('.java'):
            m = re.match(r'\s*(?:<[^{]*?>)?\s*extends\s+([\w.]+)', t)
        else:  # skip generics, modifiers, annotations and the constructor's parameters up to ':'
            m, depth, i = None, 0, 0
            while i < len(t) and (depth or t[i] not in ':{\n' or t[i] == '\n' and not t[:i].strip()):
                depth += {'(': 1, ')': -1, '<': 1, '>': -1}.get(t[i], 0)
                i += 1
            if t[i:i + 1] == ':':
                m = re.match(r'\s*([\w.]+)', t[i + 1:])
        if m:
            SUPER.setdefault(fq, res(m[1], s))


def is_sub(c, base):  # an AppCompat activity inflates TextView as AppCompatTextView, and so on
    seen, base = set(), re.sub(r'^androidx\.appcompat\.widget\.AppCompat', W, base)
    while c and c not in seen:
        if c == base:
            return True
        seen.add(c)
        c = SUPER.get(c)
    return False


# ---- layouts: id -> (tag, parent tag) ----
def tag_fq(tag):
    if '.' in tag:
        return tag
    return (V if tag in ('View', 'ViewGroup', 'ViewStub', 'SurfaceView') else
            'android.webkit.' if tag == 'WebView' else W) + tag


LDIR = os.path.join(ROOT, 'src/main/res/layout')
layouts = {}
for f in sorted(os.listdir(LDIR)):
    name, ids = f[:-4], {}
    root = ET.parse(os.path.join(LDIR, f)).getroot()

    def walk(e, parent):
        if e.get(A + 'id', '').startswith('@+id/'):
            ids[e.get(A + 'id')[5:]] = (tag_fq(e.tag), parent and tag_fq(parent.tag))
        if e.tag.endswith('SmartRefreshLayout') and not len(e):  # (3)
            problems.append(f'{f}: SmartRefreshLayout #{e.get(A + "id", "")[5:]} wraps no list')
        for c in e:
            walk(c, e)
    walk(root, None)
    layouts[name] = ids

# ---- code: the layouts each source names (own), and those of related classes (built, family) ----
code = [s for s in srcs if '/src/main/java/' in s.path]
own = {s.path: set(re.findall(r'\bR\.layout\.(\w+)', s.text)) & set(layouts) for s in code}
built = {s.path: set() for s in code}  # layouts named where a class is built, and those of classes it builds
family = {s.path: set() for s in code}  # layouts of its base classes and subclasses
home = {fq: o for defs in classes.values() for fq, o, _ in defs if o.path in own}
for s in code:
    for m in re.finditer(r'\b([A-Z]\w+)\b[.\w]*\(', s.text):
        for fq, o, _ in classes.get(m[1], []):
            if o is not s and o.path in own:
                near = s.text[max(0, m.start() - 300):m.end() + 400]
                built[o.path] |= set(re.findall(r'R\.layout\.(\w+)', near)) & set(layouts)
                built[s.path] |= own[o.path]
for fq, o in home.items():
    c = SUPER.get(fq)
    while c in home:
        family[o.path] |= own[home[c].path]
        family[home[c].path] |= own[o.path]
        c = SUPER.get(c)
LIB_IDS = {'search_src_text'}  # ids of library layouts


def where(s, pos):
    return f'{os.path.relpath(s.path, os.path.join(ROOT, "src/main/java"))}:{s.text.count(chr(10), 0, pos) + 1}'


def receiver(s, pos, bare=False):
    """The view id that the expression ending at pos (before '.layoutParams', or a bare 'layoutParams') names."""
    text = s.text[max(0, pos - 300):pos].rstrip()
    if bare:  # a local copy of a view's params, or the receiver of apply/run/with
        m = re.search(r'(?:val|var)\s+layoutParams\b[^=\n]*=\s*(\w+)[!?]*\.layoutParams\s*$', text, re.M)
        if m:
            return named(s, m[1])
    else:
        m = re.search(r'R\.id\.(\w+)\s*\)[!?]*$', text)
        if m:
            return m[1]
        m = re.search(r'(\w+)[!?]*$', text)
        if m[1] != 'it':
            return named(s, m[1])
    want, depth = ('apply', 'run', 'with') if bare else ('let', 'also'), 0
    for i in range(pos - 1, -1, -1):
        depth += {'}': 1, '{': -1}.get(s.text[i], 0)
        if depth < 0:
            depth = 0
            m = re.search(r'\.(\w+)\s*$|(with)\((\w+)\)\s*$', s.text[:i])
            if m and (m[1] or m[2]) in want:
                return receiver(s, m.start()) if m[1] else named(s, m[3])
    return None


def named(s, name):
    """The view id that a name stands for: a synthetic id, or a value set from a lookup or from another name."""
    if name in synth_ids(s):
        return name
    for m in re.finditer(r'\b' + name + r'\s*(?::[^=\n]*)?=\s*(?:\([\w.]+\)\s*)?([^\n;]*)', s.text):
        r = re.search(r'R\.id\.(\w+)\)', m[1]) or re.match(r'(\w+)[!?]*\s*$', m[1])
        r = r and (r[1] if r.re.pattern.startswith('R') else r[1] != name and named(s, r[1]))
        if r:
            return r
    m = re.search(r'\.(?:let|also)\s*\{\s*' + name + r'\s*->', s.text)
    return m and receiver(s, m.start())


def synth(s):
    """The layouts whose synthetic ids the source imports."""
    return [l for l in re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)', s.text, re.M) if l in layouts]


def synth_ids(s):
    return {i for l in synth(s) for i in layouts[l]}


def branch(s, pos):
    """The row layout of a multi-type adapter's `TYPE -> {` branch around pos, if any."""
    depth = 0
    for i in range(pos - 1, -1, -1) if 'addItemType(' in s.text else ():
        depth += {'}': 1, '{': -1}.get(s.text[i], 0)
        if depth < 0:
            depth, m = 0, re.search(r'(\w+)\s*->\s*$', s.text[:i])
            if m:
                m = re.search(r'addItemType\(\s*(?:\w+\.)*' + m[1] + r'\s*,\s*R\.layout\.(\w+)', s.text)
                return m and {m[1]}
    return None


def inflated(s, name, pos):
    """The layout that name was inflated from, when it is a local in scope at pos or a field."""
    f = max(s.text.rfind('fun ', 0, pos), 0)
    if re.search(r'[(,{]\s*' + name + r'\s*(:|->|,)', s.text[f:pos]):  # a parameter of that function or lambda
        return None
    ms = list(re.finditer(r'\b(va[lr]\s+)?' + name + r'\s*(?::[^=\n]*)?=\s*[^\n]*?inflate\(\s*(?:[\w.]+\s*,\s*)?'
                          r'[\w.]*?R\.layout\.(\w+)', s.text[:pos]))
    closed = ms and s.text.count('{', ms[-1].start(), pos) < s.text.count('}', ms[-1].start(), pos)
    return ms and not (ms[-1][1] and closed) and ms[-1][2] or None  # a local whose block has ended is gone


def declared(s, name):
    m = (re.search(r'\b(?:val|var)\s+' + name + r'\s*:\s*([\w.]+)', s.text) or
         re.search(r'\b([A-Z][\w.]*)(?:<[^>]*>)?[ \t]+' + name + r'\s*[;=,)]', s.text))
    return m and res(m[1], s)


for s in code:
    mine = own[s.path]
    empties = {l for l in mine if re.match(r'null_|empty', l)} | (
        {'null_data_wp'} if re.search(r'show\w*NullDataView\(|showClickNullDataView', s.text) else set())
    # (2) and (4): lookups by id
    for m in re.finditer(r'\.?(findViewById|requireViewById|getView|set(?!Tag)\w+)'
                         r'(?:<([\w.?]+)>)?\(\s*R\.id\.(\w+)\s*[,)]', s.text):
        vid, before = m[3], s.text[max(0, m.start(1) - 200):m.start(1)]
        c = m[0].endswith(')') and re.match(r'\s*as\??\s+([\w.]+)', s.text[m.end():])
        t = c and c[1] or m[2] or SETTER.get(m[1])
        if not t:  # a Java cast, or the declared type of what it is given to
            c = re.search(r'\((?!R\.)([A-Z][\w.]*)\)\s*(?:\w+(?:\(\))?\.)*$|(?:(?:val|var)\s+\w+\s*:\s*([\w.]+)\??|'
                          r'\b([A-Z][\w.]*)(?:<[^>]*>)?[ \t]+\w+)\s*=\s*(?:\w+(?:\(\))?[!?]*\.)*$', before)
            a = re.search(r'(\w+)\s*=\s*(?:\w+(?:\(\))?[!?]*\.)*$', before)
            t = c and (c[1] or c[2] or c[3]) or a and declared(s, a[1]) or (
                re.search(r'\binto\(\s*(?:\w+(?:\(\))?[!?]*\.)*$', before) and W + 'ImageView')  # Glide's into(ImageView)
        t = t and res(t, s)
        empty = bool(re.search(r'[mM]ptyView[()!?]*\.$', before) and empties)
        held = re.search(r'\b(\w+)[!?]*\.mView[!?]*\.$', before)  # another fragment's view
        held = held and home.get(declared(s, held[1]))
        var = re.search(r'(?<![\w.])(\w+)[!?]*\.$', before)  # a view this code inflated from a layout
        var = var and inflated(s, var[1], m.start())
        pool = (empties if empty else own[held.path] if held else {var} if var else set(layouts) if re.search(
            r'[aA]ctivity\(?\)?[!?]*\.$', before) else branch(s, m.start()) or mine)  # or this code's own layouts
        empty = empty or bool(var)
        others = set() if empty else family[s.path] if re.search(  # the root view of this class, or another view
            r'(^|[^\w.])(mView|requireView\(\)|getView\(\)|itemView)[!?]*\.$', before) else family[s.path] | built[s.path]
        have = [l for l in pool if vid in layouts[l]] or [l for l in others if vid in layouts[l]]
        guard = re.search(r'\bif\s*\((\w+)\(\)\)\s*\{[^{}]*$', s.text[:m.start()])  # runs only where a flag is on
        optional = guard and re.search(r'\bopen fun ' + guard[1] + r'\(\)\s*:\s*Boolean\s*=\s*false', s.text)
        if not have and (pool or others) and vid not in LIB_IDS and not optional:
            problems.append(f'{where(s, m.start())}: #{vid} is in none of {sorted(pool if empty else pool | others)}')
        for l in have:
            if t and not is_sub(layouts[l][vid][0], t):
                problems.append(f'{where(s, m.start())}: #{vid} is a {layouts[l][vid][0]} in {l}.xml, used as {t}')
    # (2) synthetic ids, when the imported layout is not one the code inflates
    others = family[s.path] | built[s.path]
    for l in set(synth(s)) - mine - others if mine | others else ():
        body = s.text.split('\nimport ')[-1]
        for vid, (tag, _) in layouts[l].items():
            m = re.search(r'(?<![\w.])' + vid + r'\b', body)
            if m and not any(vid in layouts[o] and is_sub(layouts[o][vid][0], tag) for o in mine | others):
                problems.append(f'{where(s, s.text.index(body) + m.start())}: '
                                f'synthetic #{vid} ({l}.xml) is not a {tag} in {sorted(mine | others)}')
    # (1) layoutParams casts
    for m in re.finditer(r'(\.?)layoutParams\s+as\??\s+([\w.]+)\.LayoutParams|'
                         r'\(([\w.]+)\.LayoutParams\)\s*([\w.()]+)\.getLayoutParams\(\)', s.text):
        owner = res(m[2] or m[3], s)
        vid = receiver(s, m.start(), not m[1]) if m[2] else receiver(s, m.start(4) + len(m[4]))
        ls = ([l for l in synth(s) if vid in layouts[l]] or [l for l in branch(s, m.start()) or mine if vid in layouts[l]]
              or [l for l in others if vid in layouts[l]])  # unnamed: a row's root, a parameter, a widget's own child
        for l in ls if vid else ():
            parent = layouts[l][vid][1]
            if parent and not is_sub(parent, owner):
                problems.append(f'{where(s, m.start())}: #{vid} sits in a {parent} in {l}.xml, cast to {owner}.LayoutParams')

for p in sorted(set(problems)):
    print(p)
sys.exit(1 if problems else 0)
