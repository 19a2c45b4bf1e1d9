#!/usr/bin/env bash
# Starts the SQL Server stand-in, an H2 TCP server on 127.0.0.1 (port $1, default 9092) with its
# databases under target/h2, and loads sample.sql into database "interauto" as user sa/sa.
# The app's preferences then need: sqlserver=127.0.0.1, sqlport=<port>, sqldatabase=interauto,
# sqldatabaseb=interauto, sqluser=sa, sqlpswd=sa. Stop it with: kill $(cat target/h2/pid)
set -e
cd "$(dirname "$0")/../.."
port=${1:-9092}
jar=$(find ~/.m2/repository/com/h2database/h2/2.3.232 -name 'h2-2.3.232.jar' | head -1)
[ -n "$jar" ] || { mvn -B -q dependency:get -Dartifact=com.h2database:h2:2.3.232; jar=~/.m2/repository/com/h2database/h2/2.3.232/h2-2.3.232.jar; }
mkdir -p target/h2
java -Dh2.bindAddress=127.0.0.1 -cp "$jar" org.h2.tools.Server -tcp -tcpPort "$port" -ifNotExists \
  -baseDir "$PWD/target/h2" > target/h2/server.log 2>&1 &
echo $! > target/h2/pid
for i in $(seq 1 50); do grep -q "TCP server running" target/h2/server.log && break; sleep 0.2; done
java -cp "$jar" org.h2.tools.RunScript -url "jdbc:h2:tcp://127.0.0.1:$port/interauto;MODE=MSSQLServer" \
  -user sa -password sa -script stubs/sqlserver/sample.sql
echo "H2 (SQL Server stand-in) on 127.0.0.1:$port, database interauto, user sa/sa"
