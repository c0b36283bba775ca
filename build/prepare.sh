#!/usr/bin/env bash
# Unpacks the AARs onto the class path and makes R with Debian's aapt, ids pinned to src/main/java/com/evvidor/hitlive/R.java.
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
unjar() { unzip -qo "$1" -d "$2" || [ $? -eq 11 ]; }
unpack() { # aar dir, classes dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
    mkdir -p "$2"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unjar "$j" "$2"; fi
    done
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/aar-test-classes"

pkgs=com.obnovan.media; res=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aaptrun() { # pin dir, R out dir
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$1" \
    -I "$FW" -J "$2" --extra-packages "$pkgs" -F "$T/resources.ap_"
}
rm -rf "$T/res-pin" "$T/r-probe" "$T/generated-sources/r"
mkdir -p "$T/res-pin/values" "$T/r-probe" "$T/generated-sources/r"
printf '<resources/>\n' > "$T/res-pin/values/public.xml"
printf '<resources/>\n' > "$T/res-pin/values/ids.xml"
aaptrun "$T/res-pin" "$T/r-probe"
python3 - "$T" <<'PY'
import re, sys
T = sys.argv[1]
def read(path):
    out, cur = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m: cur = m.group(1); continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
        if m and cur: out[(cur, m.group(1))] = m.group(2)
    return out
want = read('src/main/java/com/evvidor/hitlive/R.java')
have = read(T + '/r-probe/com/evvidor/hitlive/R.java')
pub, ids = [], []
for (t, n), v in sorted(want.items()):
    if (t, n) in have and t != 'styleable':
        pub.append('  <public type="%s" name="%s" id="%s"/>' % (t, n, v))
        if t == 'id': ids.append('  <item type="id" name="%s"/>' % n)
open(T + '/res-pin/values/public.xml', 'w').write('<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
open(T + '/res-pin/values/ids.xml', 'w').write('<resources>\n' + '\n'.join(ids) + '\n</resources>\n')
PY
aaptrun "$T/res-pin" "$T/generated-sources/r"
