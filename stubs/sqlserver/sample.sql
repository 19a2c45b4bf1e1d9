-- Sample data for the SQL Server stand-in (an H2 database in SQL Server mode, see start-h2.sh):
-- schema dbo with the tables the app reads, in the column order the code reads them.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

DROP TABLE IF EXISTS items, altcodes, clts, emps, cosumary, codetail, cte;

CREATE TABLE items (codigo VARCHAR(30), descripcion VARCHAR(100), unit VARCHAR(10), weight DOUBLE,
  weightvar DOUBLE, labelreq INT, ultcambio DATETIME);
CREATE TABLE altcodes (codigop VARCHAR(30), codalt VARCHAR(30), mult INT, calabelreq INT,
  unidad VARCHAR(10), ultcambio DATETIME);
CREATE TABLE clts (numero VARCHAR(20), nombre VARCHAR(100), direccion VARCHAR(100), noext INT,
  noint VARCHAR(10), colonia VARCHAR(60), localidad VARCHAR(60), ciudad VARCHAR(60), estado VARCHAR(60),
  codigopostal VARCHAR(10), telefono VARCHAR(20), rfc VARCHAR(20), email VARCHAR(60), contacto1 VARCHAR(60),
  nombree VARCHAR(100), direccione VARCHAR(100), noexte INT, nointe VARCHAR(10), coloniae VARCHAR(60),
  localidade VARCHAR(60), ciudade VARCHAR(60), estadoe VARCHAR(60), codigopostale VARCHAR(10),
  viae VARCHAR(30), ultcambio DATETIME);
CREATE TABLE emps (number VARCHAR(10), name VARCHAR(60), ultcambio DATETIME);
-- invoices: invindate set when supply starts, finishtime when it ends; status1 and finishtimead
-- are the customs progress (below 5 pending, 5 and 6 in process)
CREATE TABLE cosumary (invno VARCHAR(20), customer VARCHAR(20), invdate DATETIME, invindate DATETIME,
  finishtime DATETIME, status1 INT, finishtimead DATETIME);
CREATE TABLE codetail (invno VARCHAR(20), code VARCHAR(30), status INT);
CREATE TABLE cte (cliente VARCHAR(20), nombre VARCHAR(100));

INSERT INTO items VALUES ('A100', 'TORNILLO 1/4', 'PZA', 0.05, 0.01, 0, CURRENT_TIMESTAMP),
  ('A200', 'TUERCA 1/4', 'PZA', 0.02, 0.0, 1, CURRENT_TIMESTAMP),
  ('B300', 'CABLE CAL 12', 'MTS', 0.15, 0.02, 0, CURRENT_TIMESTAMP);
INSERT INTO altcodes VALUES ('A100', '7501000001', 1, 0, 'PZA', CURRENT_TIMESTAMP),
  ('A100', '7501000002', 100, 1, 'CJA', CURRENT_TIMESTAMP);
INSERT INTO clts VALUES ('C1', 'AUTOPARTES DEL NORTE', 'AV. JUAREZ', 120, 'A', 'CENTRO', 'MONTERREY',
  'MONTERREY', 'NUEVO LEON', '64000', '8181000000', 'ADN010101AAA', 'compras@norte.example', 'LUIS PEREZ',
  'AUTOPARTES DEL NORTE', 'AV. JUAREZ', 120, 'A', 'CENTRO', 'MONTERREY', 'MONTERREY', 'NUEVO LEON', '64000',
  'TERRESTRE', CURRENT_TIMESTAMP);
INSERT INTO emps VALUES ('10', 'ANA LOPEZ', CURRENT_TIMESTAMP), ('11', 'JUAN DIAZ', CURRENT_TIMESTAMP);
INSERT INTO cte VALUES ('C1', 'AUTOPARTES DEL NORTE'), ('C2', 'REFACCIONES DEL BAJIO'), ('C3', 'FRENOS DEL SUR');

-- F1, F4: pending; F2, F5: in process; F3, F6: finished today
INSERT INTO cosumary VALUES
  ('F1', 'C1', DATEADD(DAY, -3, CURRENT_TIMESTAMP), NULL, NULL, 1, NULL),
  ('F2', 'C1', DATEADD(DAY, -2, CURRENT_TIMESTAMP), DATEADD(DAY, -1, CURRENT_TIMESTAMP), NULL, 5, NULL),
  ('F3', 'C2', DATEADD(DAY, -1, CURRENT_TIMESTAMP), DATEADD(DAY, -1, CURRENT_TIMESTAMP), CURRENT_TIMESTAMP, 7, CURRENT_TIMESTAMP),
  ('F4', 'C2', DATEADD(DAY, -1, CURRENT_TIMESTAMP), NULL, NULL, 3, NULL),
  ('F5', 'C3', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, NULL, 6, NULL),
  ('F6', 'C3', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 7, CURRENT_TIMESTAMP);
INSERT INTO codetail VALUES ('F1', 'A100', 0), ('F1', 'A200', 0), ('F2', 'A100', 3), ('F2', 'B300', 0),
  ('F3', 'A100', 3), ('F4', 'B300', 0), ('F5', 'A200', 1), ('F5', 'B300', 3), ('F6', 'A100', 3);
