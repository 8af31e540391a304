#!/bin/bash
# Logs this host in to a storage array's iSCSI target through open-iscsi.
# Usage: openiscsiwiz.sh [ADDR [-p TCPPORT] [-s IFACE] [-e NETDEV]]... [-h INITIATOR_NAME -t TARGET_CHAP_SECRET]
# ADDR is a dotted IPv4 address or a bracketed IPv6 address; -p defaults to 3260, -s names the
# open-iscsi iface to log in through (default iface otherwise), -e the network device of an IPv6
# address. With -h/-t the logins use CHAP with that name and secret.
# For each portal: SendTargets discovery, then login to the target found on that portal.
# The last line is "Connection complete" when every portal logged in.

addrs=() ports=() ifaces=() netdevs=()
chap_name= chap_secret= n=-1
while [ $# -gt 0 ]; do
    case $1 in
        -p) ports[n]=$2; shift ;;
        -s) ifaces[n]=$2; shift ;;
        -e) netdevs[n]=$2; shift ;;
        -h) chap_name=$2; shift ;;
        -t) shift; chap_secret="$*"; break ;;   # the secret is last; a space in it splits it
        *) n=$((n + 1)); addrs[n]=$1 ;;
    esac
    shift
done

failed=
for ((i = 0; i <= n; i++)); do
    addr=${addrs[i]} port=${ports[i]:-3260} iface=${ifaces[i]:-default} netdev=${netdevs[i]}
    if [[ $addr == \[* ]]; then
        a=${addr#[}; a=${a%]}
        portal="[$a]:$port"
        if [ -n "$netdev" ]; then dportal="[$a%$netdev]:$port"; else dportal=$portal; fi
    else
        portal="$addr:$port" dportal="$addr:$port"
    fi

    out=$(iscsiadm -m discovery -t st -p "$dportal" -I "$iface" 2>&1)
    rc=$?
    [ -n "$out" ] && echo "$out"
    if [ $rc != 0 ]; then
        echo "Discovery of the iSCSI targets at $addr port $port failed."
        failed=1; continue
    fi

    # discovery lines: <portal>,<tpgt> <target>
    targets=$(echo "$out" | while read -r p t; do
        [ "${p%,*}" = "${portal,,}" ] && [ -n "$t" ] && echo "$t"
    done)
    if [ -z "$targets" ]; then
        echo "No iSCSI target found at $addr port $port."
        failed=1; continue
    fi

    for target in $targets; do
        node=(iscsiadm -m node -T "$target" -p "$portal" -I "$iface")
        if [ -n "$chap_secret" ]; then
            "${node[@]}" -o update -n node.session.auth.authmethod -v CHAP 2>&1
            "${node[@]}" -o update -n node.session.auth.username -v "$chap_name" 2>&1
            "${node[@]}" -o update -n node.session.auth.password -v "$chap_secret" 2>&1
        fi
        "${node[@]}" -l 2>&1
        rc=$?
        # 15: a session to this portal through this iface is already there
        if [ $rc != 0 ] && [ $rc != 15 ]; then
            echo "Login to $target at $addr port $port failed."
            failed=1
        fi
    done
done

[ -z "$failed" ] && echo "Connection complete"
[ -z "$failed" ]
