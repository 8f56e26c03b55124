# Unpacks the AARs that Maven copied, and runs Debian's aapt over the app's and the AARs' resources:
# R.java for each package and the resource apk that Robolectric loads (manifest, resources, assets).
set -euo pipefail
cd "$(dirname "$0")/target"
res=() pkgs=()
for aar in aar/*/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in aar/test/*) out=test-classes ;; *) out=classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  [ $out = classes ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  if [ -d "$d/res" ]; then
    # aapt 1 reads <item type="id" name=".."/> but not <id name=".."/>; API 29 framework-res has no
    # android:lStar (androidx.core >= 1.7): declare it as a local attr with the same R field name
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' {} +
    res+=(-S "$d/res")
  fi
done
# the app's assets, with highlight.js and its vs style from the served webjar
rm -rf assets; cp -r ../src/main/assets assets; mkdir -p assets/highlight
cp "$(find highlightjs -name highlight.min.js | head -n 1)" assets/highlight/highlight.pack.js
cp "$(find highlightjs -path '*styles/vs.min.css' | head -n 1)" assets/highlight/vs.css
mkdir -p android generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F android/resources.ap_
