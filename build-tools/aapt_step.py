#!/usr/bin/env python3
"""Links the app's Android resources with Debian's aapt (aapt 1) for Robolectric.

Run by Maven (exec-maven-plugin, generate-sources) after the AAR files were copied to
<aar-dir>/files:
0. unzips each AAR into <aar-dir>/<name>;
1. copies each AAR's res/ and mends what aapt 1 can't read: `<macro>` elements
   (their values replace the `@macro/name` references), android:lStar items and attributes,
   resource folders for API levels above the framework-res.apk (29);
2. `aapt package` over src/main/res and every AAR's res, making R.java for the app and
   for each AAR package, and the resource APK;
3. puts each AAR's classes.jar (and libs/*.jar) into the class output folder
   (Robolectric's test AARs into the test class folder) and compiles all R.java there,
   so kotlinc, javac and the tests see them;
4. writes com/android/tools/test_config.properties into the test class output, which
   Robolectric reads (resource APK, manifest, package, assets).
Skips the work when nothing it reads changed since the last run.
"""
import argparse
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

from relocate_plugin import rewrite_utf8

MAX_API = 29  # framework-res.apk of Debian's android-framework-res
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
TOO_NEW_ATTRS = {'lStar'}
STAND_IN_ATTR = 'identifier'  # 0x01010606, the last public attr of API 29


def newest_mtime(paths):
    newest = 0.0
    for p in paths:
        if os.path.isfile(p):
            newest = max(newest, os.path.getmtime(p))
        elif os.path.isdir(p):
            for root, _, files in os.walk(p):
                newest = max(newest, os.path.getmtime(root))
                for f in files:
                    newest = max(newest, os.path.getmtime(os.path.join(root, f)))
    return newest


def qualifier_api(dirname):
    m = re.search(r'-v(\d+)(?:-|$)', dirname)
    return int(m.group(1)) if m else 0


def aar_package(aar):
    manifest = os.path.join(aar, 'AndroidManifest.xml')
    if not os.path.isfile(manifest):
        return None
    return ET.parse(manifest).getroot().get('package')


def collect_macros(res):
    macros = {}
    for d in os.listdir(res):
        if not d.startswith('values'):
            continue
        for f in os.listdir(os.path.join(res, d)):
            if not f.endswith('.xml'):
                continue
            text = open(os.path.join(res, d, f), encoding='utf-8').read()
            for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
                macros[m.group(1)] = m.group(2).strip()
    return macros


def mend_xml(text, macros):
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    for _ in range(3):  # macros may name macros
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    # aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # android: attributes re-declared with a format inside a declare-styleable
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    # <dimen>30%</dimen> (a fraction) is refused by aapt 1 as a dimen; declare it typed
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%)\s*</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    for attr in TOO_NEW_ATTRS:
        # inside a <declare-styleable> the slot must stay (the AAR code holds its index):
        # the highest-id attribute of framework-res 29 takes it, sorting to the same place
        text = re.sub(r'<attr\s+name="android:%s"\s*/>' % attr, '<attr name="android:%s"/>' % STAND_IN_ATTR, text)
        text = re.sub(r'\s*<item\s+name="android:%s"\s*>.*?</item>' % attr, '', text, flags=re.S)
        text = re.sub(r'\s+android:%s="[^"]*"' % attr, '', text)
    return text


def copy_res(src, dst):
    macros = collect_macros(src) if os.path.isdir(src) else {}
    for d in sorted(os.listdir(src)):
        if qualifier_api(d) > MAX_API:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dst, d, f)
            if f.endswith('.xml'):
                text = mend_xml(open(s, encoding='utf-8').read(), macros)
                if not d.startswith('values'):
                    # aapt 1 wants an id declared before "@id/x" names it; aapt2 doesn't
                    text = text.replace('"@id/', '"@+id/')
                open(t, 'w', encoding='utf-8').write(text)
            else:
                shutil.copyfile(s, t)


# SmartRefreshLayout 2.1.0's jars still name the support library: its AndroidX names
JETIFY = {
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/app/FragmentManager': 'androidx/fragment/app/FragmentManager',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v4/view/NestedScrollingChild': 'androidx/core/view/NestedScrollingChild',
    'android/support/v4/view/NestedScrollingChildHelper': 'androidx/core/view/NestedScrollingChildHelper',
    'android/support/v4/view/NestedScrollingParent': 'androidx/core/view/NestedScrollingParent',
    'android/support/v4/view/NestedScrollingParentHelper': 'androidx/core/view/NestedScrollingParentHelper',
    'android/support/v4/view/ScrollingView': 'androidx/core/view/ScrollingView',
    'android/support/v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
}


def jetify_name(m):
    name = m.group(0).decode()
    cls, sep, inner = name.partition('$')
    if cls.startswith('android/support/annotation/'):
        cls = 'androidx/annotation/' + cls[len('android/support/annotation/'):]
    else:
        cls = JETIFY.get(cls, cls)
    return (cls + sep + inner).encode()


def jetify(data):
    return rewrite_utf8(data, lambda s: re.sub(rb'android/support/[A-Za-z0-9/_$]+', jetify_name, s)
                        if b'android/support/' in s else s)


def uses_own_r(aar, pkg):
    """True when the AAR's classes read their package's R (only those need an R class)."""
    jar = os.path.join(aar, 'classes.jar')
    if not os.path.isfile(jar):
        return False
    needle = (pkg.replace('.', '/') + '/R$').encode()
    with zipfile.ZipFile(jar) as z:
        return any(needle in z.read(n) for n in z.namelist() if n.endswith('.class'))


TEST_ONLY_AARS = ('monitor-', 'espresso-')  # Robolectric's test AARs: test class path only


def extract_classes(aars, classes, test_classes):
    for aar in aars:
        target = test_classes if os.path.basename(aar).startswith(TEST_ONLY_AARS) else classes
        jars = [os.path.join(aar, 'classes.jar')]
        libs = os.path.join(aar, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for jar in jars:
            if not os.path.isfile(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith('/') or n.upper().startswith('META-INF/MANIFEST') or n.endswith('module-info.class'):
                        continue
                    data = z.read(n)
                    if n.endswith('.class') and b'android/support/' in data:
                        data = jetify(data)
                    out = os.path.join(target, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(data)


def alias_stand_in_fields(r_file):
    """AAR code reads R.styleable.X_android_lStar: name the stand-in attribute's index so."""
    text = open(r_file, encoding='utf-8').read()
    pattern = r'(public static final int (\w+)_android_%s\s*=\s*(\w+);)' % STAND_IN_ATTR
    for attr in TOO_NEW_ATTRS:
        text = re.sub(pattern, lambda m: '%s public static final int %s_android_%s = %s;'
                      % (m.group(1), m.group(2), attr, m.group(3)), text)
    open(r_file, 'w', encoding='utf-8').write(text)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--basedir', required=True)
    ap.add_argument('--build-dir', required=True)
    ap.add_argument('--aar-dir', required=True)
    ap.add_argument('--gen', required=True)
    ap.add_argument('--framework', required=True)
    a = ap.parse_args()

    manifest = os.path.join(a.basedir, 'src/main/AndroidManifest.xml')
    app_res = os.path.join(a.basedir, 'src/main/res')
    assets = os.path.join(a.basedir, 'src/main/assets')
    work = os.path.join(a.build_dir, 'aapt')
    classes = os.path.join(a.build_dir, 'classes')
    test_classes = os.path.join(a.build_dir, 'test-classes')
    apk = os.path.join(work, 'resources.ap_')
    stamp = os.path.join(work, 'done.stamp')
    props = os.path.join(test_classes, 'com/android/tools/test_config.properties')

    for tool in ('aapt', 'javac'):
        if not shutil.which(tool):
            sys.exit(f'aapt_step: {tool} not found (apt-get install -y aapt android-framework-res)')
    if not os.path.isfile(a.framework):
        sys.exit(f'aapt_step: {a.framework} missing (apt-get install -y android-framework-res)')

    files = os.path.join(a.aar_dir, 'files')
    aars = []
    for f in sorted(os.listdir(files)):
        if f.endswith('.aar'):
            dst = os.path.join(a.aar_dir, f[:-4])
            aars.append(dst)
            if not os.path.isdir(dst) or os.path.getmtime(dst) < os.path.getmtime(os.path.join(files, f)):
                shutil.rmtree(dst, ignore_errors=True)
                with zipfile.ZipFile(os.path.join(files, f)) as z:
                    z.extractall(dst)
    inputs = [manifest, app_res, assets, os.path.abspath(__file__), files]
    up_to_date = (os.path.isfile(stamp) and os.path.isfile(props)
                  and os.path.isfile(os.path.join(classes, 'com/alledor/draw/R.class'))
                  and newest_mtime(inputs) < os.path.getmtime(stamp))
    if up_to_date:
        print('aapt_step: resources up to date')
        return

    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(a.gen, ignore_errors=True)
    os.makedirs(work)
    os.makedirs(a.gen)
    res_dirs, packages = [], []
    for aar in aars:
        pkg = aar_package(aar)
        res = os.path.join(aar, 'res')
        has_res = os.path.isdir(res) and any(os.listdir(res))
        if pkg and uses_own_r(aar, pkg):
            packages.append(pkg)
        if has_res:
            dst = os.path.join(work, 'res', os.path.basename(aar))
            copy_res(res, dst)
            res_dirs.append(dst)

    app_copy = os.path.join(work, 'res', '_app')
    if os.path.isdir(app_res):
        copy_res(app_res, app_copy)
    else:
        os.makedirs(app_copy)
    cmd = ['aapt', 'package', '-f', '-m', '-J', a.gen, '-M', manifest, '-S', app_copy]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--auto-add-overlay', '--no-version-vectors', '-I', a.framework, '-F', apk]
    extra = sorted(set(p for p in packages if p != 'com.alledor.draw'))
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    print('aapt_step: linking %d resource folders' % (1 + len(res_dirs)), flush=True)
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write((r.stdout + r.stderr).replace(app_copy, app_res))
        sys.exit('aapt_step: aapt package failed (exit %d)' % r.returncode)

    classes_stamp = os.path.join(classes, '.aar-classes.stamp')
    if not os.path.isfile(classes_stamp) or os.path.getmtime(classes_stamp) < newest_mtime([files]):
        extract_classes(aars, classes, test_classes)
        open(classes_stamp, 'w').close()
    r_files = []
    for root, _, files in os.walk(a.gen):
        r_files += [os.path.join(root, f) for f in files if f.endswith('.java')]
    for r_file in r_files:
        alias_stand_in_fields(r_file)
    os.makedirs(classes, exist_ok=True)
    r = subprocess.run(['javac', '-nowarn', '--release', '17', '-encoding', 'UTF-8', '-d', classes] + r_files,
                       capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt_step: javac of R.java failed')

    os.makedirs(os.path.dirname(props), exist_ok=True)
    if not os.path.isdir(assets):
        assets = os.path.join(work, 'assets')
        os.makedirs(assets, exist_ok=True)
    with open(props, 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_custom_package=com.alledor.draw\n')
        f.write('android_merged_assets=%s\n' % assets)
    open(stamp, 'w').close()
    print('aapt_step: R for %d packages, %s' % (1 + len(extra), apk))


if __name__ == '__main__':
    main()
