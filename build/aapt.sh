#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (target/aars.txt), puts their classes in target/classes,
# and runs Debian's aapt over the app's and the AARs' resources: R sources and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; AARS=$T/aars; R_OUT=$T/generated-sources/r
mkdir -p "$AARS" "$T/classes" "$R_OUT"
IFS=: read -r -a paths < "$T/aars.txt" || true
res_args=(); pkgs=()
for aar in "${paths[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$AARS/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x "META-INF/*" -d "$T/classes" 2>/dev/null || true
    if [ -d "$dir/res" ]; then
      # constructs of aapt2-built resources that aapt v1 can't read
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$R_OUT" --extra-packages "$extra" \
  "${assets[@]}" -F "$T/resources.ap_"
