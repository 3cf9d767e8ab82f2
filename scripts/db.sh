#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it and loads db/schema.sql.
# Run as root.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server
fi
service mariadb start
mariadb < db/schema.sql
