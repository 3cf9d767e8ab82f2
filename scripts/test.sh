#!/usr/bin/env bash
# Sets up the database (scripts/db.sh), then builds the library and runs its tests; the tests
# start the service stand-ins of stubs/ themselves.
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/db.sh
mvn -B verify
