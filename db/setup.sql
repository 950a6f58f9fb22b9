-- Prepares the MySQL/MariaDB server for backuputil; run once as the server's root: mariadb < db/setup.sql
CREATE DATABASE IF NOT EXISTS posella_shop_db_standalone;
-- the account and password that PosMain sets
CREATE USER IF NOT EXISTS 'posella'@'localhost' IDENTIFIED BY '<DB_PASSWORD>';
CREATE USER IF NOT EXISTS 'posella'@'127.0.0.1' IDENTIFIED BY '<DB_PASSWORD>';
GRANT ALL PRIVILEGES ON posella_shop_db_standalone.* TO 'posella'@'localhost', 'posella'@'127.0.0.1';
-- the anonymous account that PosDbConnectonProvider connects with (no user given)
CREATE USER IF NOT EXISTS ''@'localhost';
