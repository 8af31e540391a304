#!/bin/sh
# Prints this host's iSCSI initiator name (open-iscsi's InitiatorName) on the first line.
sed -n 's/^[[:space:]]*InitiatorName[[:space:]]*=[[:space:]]*\([^[:space:]]*\).*/\1/p' \
    /etc/iscsi/initiatorname.iscsi 2> /dev/null | head -n 1
