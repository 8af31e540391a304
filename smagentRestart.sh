#!/bin/sh
# Restarts the storage management agent, when installed, so that it sees the newly logged-in
# iSCSI disks.
if [ -x /etc/init.d/SMagent ]; then
    /etc/init.d/SMagent restart
else
    echo "The storage management agent is not installed: nothing to restart."
fi
