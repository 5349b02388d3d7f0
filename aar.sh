#!/usr/bin/env bash
# Unpacks each AAR given (classes into target/classes), links the app's resources with the
# libraries' through aapt into target/gen (R.java) and target/app.ap_, and tells Robolectric where
# the manifest and the resources are.
set -e
cd "$(dirname "$0")"
res=()
pkgs=()
for aar in "$@"; do
	dir=target/aar/$(basename "$aar" .aar)
	rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
	if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res+=(-S "$dir/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
mkdir -p target/gen target/test-classes/com/android/tools
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
	-J target/gen -F target/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
	"$PWD/target/app.ap_" >target/test-classes/com/android/tools/test_config.properties
