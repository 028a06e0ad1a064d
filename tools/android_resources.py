#!/usr/bin/env python3
"""Build step for the Android side of the Maven build (run by exec-maven-plugin in generate-sources).

1. Puts the classes of the AAR dependencies (copied by maven-dependency-plugin to target/aar/) on the
   class path: main ones into target/classes, test-only ones into target/test-classes.
2. Packages src/main/res with Debian's aapt so that every resource keeps the id that R.java gives it:
   values/public.xml (and ids.xml) are made from R.java for the resources res/ defines.
   Of aapt's Java output only com/baidu/navisdk/R.java joins the build (the app's R is R.java).
3. Writes Robolectric's test_config.properties, pointing it at the packaged resources and manifest.
usage: android_resources.py <project dir> <target dir>
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.zenmeto.yijianhui.activity"
EXTRA_PACKAGES = ["com.baidu.navisdk"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
DIR_TYPES = {"drawable", "mipmap", "layout", "anim", "animator", "raw", "menu", "xml", "color", "interpolator"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "array": "array", "string-array": "array", "integer-array": "array", "bool": "bool",
              "integer": "integer", "plurals": "plurals", "drawable": "drawable"}


def unpack_aars(aar_dir, out_dir, skip=()):
    if not os.path.isdir(aar_dir):
        return set()
    names = set()
    for aar in sorted(os.listdir(aar_dir)):
        if not aar.endswith(".aar"):
            continue
        names.add(aar)
        if aar in skip:
            continue
        stamp = os.path.join(out_dir, ".aar-" + aar)
        if os.path.exists(stamp):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            if "classes.jar" in z.namelist():
                with zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as jar:
                    for entry in jar.namelist():
                        if entry.endswith(".class"):
                            jar.extract(entry, out_dir)
        os.makedirs(out_dir, exist_ok=True)
        open(stamp, "w").close()
    return names


def r_values(r_java):
    values, kind = {}, None
    for line in open(r_java, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "styleable":
            values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def defined_resources(res):
    found = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        if kind in DIR_TYPES:
            for f in os.listdir(path):
                found.add((kind, f.split(".")[0]))
                if f.endswith(".xml"):
                    text = open(os.path.join(path, f), encoding="utf-8").read()
                    found.update(("id", name) for name in re.findall(r"@\+id/(\w+)", text))
        elif kind == "values":
            for f in os.listdir(path):
                text = open(os.path.join(path, f), encoding="utf-8").read()
                for tag, name in re.findall(r"<([\w-]+)\s[^>]*?\bname=\"([^\"]+)\"", text):
                    if tag in ("enum", "flag"):
                        found.add(("id", name))
                    if tag == "item":
                        continue
                    if tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[tag], name))
                for kind2, name in re.findall(r"<item\s[^>]*?type=\"(\w+)\"[^>]*?name=\"([^\"]+)\"", text):
                    found.add((kind2, name))
                for name, kind2 in re.findall(r"<item\s[^>]*?name=\"([^\"]+)\"[^>]*?type=\"(\w+)\"", text):
                    found.add((kind2, name))
    return found


def main(project, target):
    unpack_aars(os.path.join(target, "aar", "main"), os.path.join(target, "classes"))
    main_aars = set(os.listdir(os.path.join(target, "aar", "main"))) if os.path.isdir(os.path.join(target, "aar", "main")) else set()
    unpack_aars(os.path.join(target, "aar", "test"), os.path.join(target, "test-classes"), skip=main_aars)

    src = os.path.join(project, "src", "main")
    res = os.path.join(target, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(src, "res"), res)
    values = r_values(os.path.join(src, "java", *APP_PACKAGE.split("."), "R.java"))
    defined = {(k, n.replace(".", "_")): n for k, n in defined_resources(res)}
    public, ids = [], []
    for (kind, name), value in sorted(values.items(), key=lambda kv: kv[1]):
        if kind == "id":
            ids.append('  <item type="id" name="%s"/>' % name)
        elif (kind, name) not in defined:
            continue
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, defined.get((kind, name), name), value))
    # resources that R.java does not hold get ids above R.java's for their type, so that none of them
    # takes the id of an R.java constant whose resource is not written yet
    top = {}
    for (kind, name), value in values.items():
        top[kind] = max(top.get(kind, 0), value)
    for (kind, name), res_name in sorted(defined.items()):
        if (kind, name) not in values and kind in top:
            top[kind] += 1
            public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, res_name, top[kind]))
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(public))
    with open(os.path.join(res, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(ids))

    gen = os.path.join(target, "aapt-java")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(src, "AndroidManifest.xml"),
           "-S", res, "-I", FRAMEWORK, "-F", apk, "-J", gen, "--extra-packages", ":".join(EXTRA_PACKAGES)]
    assets = os.path.join(src, "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)

    # every resource that res/ defines must hold the id R.java gives it
    made = r_values(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"))
    wrong = ["%s.%s: R.java 0x%08x, aapt 0x%08x" % (k[0], k[1], v, made[k])
             for k, v in values.items() if k in made and made[k] != v]
    if wrong:
        sys.exit("resource ids differ from R.java:\n" + "\n".join(wrong[:50]))
    for package in EXTRA_PACKAGES:
        rel = os.path.join(*package.split("."), "R.java")
        out = os.path.join(target, "generated-sources", "aapt", rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        shutil.copy(os.path.join(gen, rel), out)

    config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(src, "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % (assets if os.path.isdir(assets) else ""))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]))
