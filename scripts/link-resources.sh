#!/usr/bin/env bash
# Maven resolves the AndroidX AARs but puts none on a class path: this unpacks their classes into
# target/classes (androidx.test's into target/test-libs) and links their res/ with the app's own
# through aapt, writing R.java for every package and the resource package that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/test-libs" "$target/generated-sources/r"

resources=() packages=()
unpack() {
    local dir="$target/aars/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    for jar in "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    [ "$2" = "$target/classes" ] || return 0
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither the short <id name=".."/> form nor a format on an android: attr.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        resources+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
}
for aar in $(tr ':' ' ' < "$target/main-aars.txt"); do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' ' ' < "$target/test-aars.txt"); do unpack "$aar" "$target/test-libs"; done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
