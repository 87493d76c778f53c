#!/usr/bin/env bash
# Resource step for a Maven-built Android app (run by exec-maven-plugin in generate-sources).
# Uses Debian's aapt2 (package "aapt") to link the app's res/ with the res/ of every unpacked AAR
# (BUILD_DIR/aars/*, made by the copy-aars + unpack-aars executions), against FRAMEWORK_APK.
# Writes:
#   BUILD_DIR/resources.ap_            binary resources + manifest + assets (Robolectric's android_resource_apk)
#   BUILD_DIR/generated-sources/r/     R.java for the app package, and for every library package whose
#                                      classes read its R class a small R whose nested classes extend the app's
#   BUILD_DIR/R.txt                    symbol table
# Usage: android-res.sh MODULE_BASEDIR BUILD_DIR APP_PACKAGE FRAMEWORK_APK [EXTRA_R_PACKAGES]
#   EXTRA_R_PACKAGES: space-separated packages that also get such an R (code reads their R, no AAR
#   gives one), e.g. the stand-ins' packages in stubs/
set -euo pipefail
base="$1"; target="$2"; app_pkg="$3"; framework="$4"; extra_pkgs="${5:-}"
aapt2="${AAPT2:-aapt2}"
gen="$target/generated-sources/r"; flat="$target/res-flat"
rm -rf "$gen" "$flat"; mkdir -p "$gen" "$flat"

overlays=(); lib_pkgs=($extra_pkgs)
for d in "$target"/aars/*/; do
  d="${d%/}"; name="$(basename "$d")"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    # Debian's aapt2 (Android 10) predates <macro> (material >= 1.8): expand @macro/NAME to its value
    # (all of material's are one-line, like ?attr/colorPrimary) and drop the <macro> lines.
    if grep -rqs '<macro ' "$d/res/values"; then
      sedscript="$(grep -rhs -o '<macro name="[^"]*">[^<]*</macro>' "$d/res/values" \
        | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([^A-Za-z0-9_.])|\2\\1|g#')"
      for _ in 1 2 3; do
        { grep -rls '@macro/' "$d/res" || true; } | xargs -r sed -i -E "$sedscript"
      done
      { grep -rls '<macro ' "$d/res/values" || true; } | xargs -r sed -i '/<macro name=/d'
      if grep -rqs '@macro/' "$d/res"; then echo "unexpanded @macro in $d/res" >&2; exit 1; fi
    fi
    "$aapt2" compile --dir "$d/res" -o "$flat/$name.zip"
    overlays+=(-R "$flat/$name.zip")
  fi
  pkg="$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  # an R class is needed only for a library whose own classes read it
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] \
     && [ "$(unzip -p "$d/classes.jar" '*.class' 2>/dev/null | grep -a -c "${pkg//.//}/R\\$")" != 0 ]; then
    lib_pkgs+=("$pkg")
  fi
done
"$aapt2" compile --dir "$base/src/main/res" -o "$flat/app.zip"

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# every input as an overlay: the last one given wins, so the app's res/ comes last; Debian's aapt2
# (Android 10) doesn't know the manifest's <queries> (API 30): it is kept with a warning
"$aapt2" link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --warn-manifest-validation --auto-add-overlay "${overlays[@]}" -R "$flat/app.zip" "${assets[@]}" \
  --java "$gen" --custom-package "$app_pkg" --output-text-symbols "$target/R.txt" 2>&1 \
  | { grep -v -e "Unknown chunk type '200'" -e "generated id 'android:id/" -e "unexpected element <queries>" || true; }
[ -f "$target/resources.ap_" ] || { echo "aapt2 link failed" >&2; exit 1; }

# R of the app: nested classes made non-final so that library R classes can extend them
app_r="$gen/${app_pkg//.//}/R.java"
sed -i -E 's/^(\s*)public static final class /\1public static class /' "$app_r"
types="$(sed -n -E 's/^\s*public static class ([a-z_]+) \{.*/\1/p' "$app_r")"
for pkg in "${lib_pkgs[@]}"; do
  [ "$pkg" = "$app_pkg" ] && continue
  dir="$gen/${pkg//.//}"; mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "/** Generated: resources of $pkg resolve through $app_pkg.R (static fields are inherited). */"
    echo "public final class R {"
    echo "  private R() {}"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t { private $t() {} }"; done
    echo "}"
  } > "$dir/R.java"
done
echo "android-res: linked $(( ${#overlays[@]} / 2 )) AAR res dirs + app; R for $app_pkg and ${#lib_pkgs[@]} libraries: ${lib_pkgs[*]}"
