#!/bin/sh
# Brings up the MariaDB server that DBTest talks to on a Debian machine and loads
# db/comics.sql into it. Run as root; safe to run again.
set -e
cd "$(dirname "$0")"
if [ ! -x /usr/sbin/mariadbd ] && [ ! -x /usr/sbin/mysqld ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start
fi
# Root keeps its login through the unix socket; the password is the one DBTest uses.
mysql -e "SET PASSWORD FOR root@localhost = PASSWORD('CHANGE_ME')"
mysql < comics.sql
