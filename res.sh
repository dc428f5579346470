# Builds the app's resources with aapt2 and generates R. Every id of the given
# src/main/java/com/zenrodor/R.java keeps its value through --stable-ids; the ids numbered
# 0x7f06xxxx there (the array type byte) cannot be ids and get fresh values.
set -e
mkdir -p target/generated-sources/r target/aar
awk 'function num(s,  i,n){ if (s !~ /^0x/) return s+0; n=0; s=tolower(substr(s,3)); for(i=1;i<=length(s);i++) n=n*16+index("0123456789abcdef",substr(s,i,1))-1; return n }
/static final class/ {t=$5}
match($0,/int +[A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+)/) {s=substr($0,RSTART,RLENGTH); sub(/^int +/,"",s); split(s,a,/ *= */); v=num(a[2]); if (t=="id" && int(v/65536)%256!=10) next; printf "com.zenrodor:%s/%s = 0x%08x\n", t, a[1], v}' src/main/java/com/zenrodor/R.java > target/stable-ids.txt
rm -rf target/res-compiled && mkdir -p target/res-compiled
aapt2 compile --dir src/main/res -o target/res-compiled/res.zip
aapt2 link -o target/resources.ap_ --manifest src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk --java target/generated-sources/r --stable-ids target/stable-ids.txt --auto-add-overlay target/res-compiled/res.zip
(cd target/aar && jar xf monitor-1.8.0.aar classes.jar)
