#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt (API 29 framework) together with its libraries' res.

usage: aapt.py MANIFEST RES_DIR ASSETS_DIR AAR_DIR OUT_DIR
Writes OUT_DIR/r (R.java for the app and each library package), OUT_DIR/resources.ap_ and
OUT_DIR/test-config/com/android/tools/test_config.properties (read by Robolectric).
Library res is copied and rewritten where aapt v1 cannot parse its syntax; framework symbols newer
than API 29 come from a stub "android" package (android-stub/) that carries their API 35 ids.
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
HERE = os.path.dirname(os.path.abspath(__file__))


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S))
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:translation[XYZ]")', r"<attr \1", text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    return text, macros


def copy_res(src, dst, macros):
    for root, _, files in os.walk(src):
        out = os.path.join(dst, os.path.relpath(root, src))
        os.makedirs(out, exist_ok=True)
        for f in files:
            p, q = os.path.join(root, f), os.path.join(out, f)
            if not f.endswith(".xml"):
                shutil.copyfile(p, q)
                continue
            text = open(p, encoding="utf-8").read()
            if os.path.basename(root).startswith("values"):
                text, found = rewrite_values(text)
                macros.update(found)
            elif os.path.basename(root).startswith("layout"):
                text = re.sub(r'="@id/', '="@+id/', text)
            open(q, "w", encoding="utf-8").write(text)


def expand_macros(dst, macros):
    if not macros:
        return
    pattern = re.compile(r"@macro/([A-Za-z0-9_.]+)")
    for root, _, files in os.walk(dst):
        for f in files:
            if f.endswith(".xml"):
                p = os.path.join(root, f)
                text = open(p, encoding="utf-8").read()
                if "@macro/" in text:
                    for _ in range(5):
                        text = pattern.sub(lambda m: macros[m.group(1)].strip(), text)
                    open(p, "w", encoding="utf-8").write(text)


def main():
    manifest, res, assets, aar_dir, out = sys.argv[1:6]
    os.makedirs(out, exist_ok=True)
    stub = os.path.join(out, "android-stub.apk")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(HERE, "android-stub", "AndroidManifest.xml"),
         "-S", os.path.join(HERE, "android-stub", "res"), "-I", FRAMEWORK, "-F", stub])

    lib_res = os.path.join(out, "aar-res")
    shutil.rmtree(lib_res, ignore_errors=True)
    dirs, macros = [], {}
    for line in open(os.path.join(aar_dir, "res-dirs.txt")):
        src = line.strip()
        if src:
            dst = os.path.join(lib_res, os.path.basename(src))
            copy_res(src, dst, macros)
            dirs.append(dst)
    expand_macros(lib_res, macros)
    packages = [p.strip() for p in open(os.path.join(aar_dir, "packages.txt")) if p.strip()]

    gen = os.path.join(out, "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(out, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK, "-I", stub,
           "-S", res]
    for d in dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(packages), "-J", gen, "-F", apk]
    run(cmd)

    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    cfg = os.path.join(out, "test-config", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.abspath(manifest)}\n"
                f"android_resource_apk={os.path.abspath(apk)}\n"
                f"android_custom_package={package}\n")


if __name__ == "__main__":
    main()
