-- Stand-in for the host server's tables: users, the access they grant each other per module
-- (access_type low nibble 1 = read-only, 2 = read/write), their named folders (folder 0, the
-- default one, is not stored) and their address book. Seed: user 1 signs in, user 2 is a colleague.
CREATE TABLE users (user_code INT PRIMARY KEY, name VARCHAR(100) NOT NULL, first_name VARCHAR(100),
  last_name VARCHAR(100), handle VARCHAR(100));
CREATE TABLE user_access (owner_code INT, grantee_code INT, module SMALLINT DEFAULT 5, access_type INT NOT NULL,
  PRIMARY KEY (owner_code, grantee_code, module));
CREATE TABLE folders (user_code INT, folder_code INT, name VARCHAR(200) NOT NULL,
  record_type VARCHAR(16) DEFAULT 'PROJECT', PRIMARY KEY (user_code, folder_code));
CREATE TABLE contacts (contact_code INT AUTO_INCREMENT PRIMARY KEY, user_code INT NOT NULL, name VARCHAR(200) NOT NULL);
INSERT INTO users (user_code, name, first_name, last_name, handle) VALUES
  (1, 'Ann Baker', 'Ann', 'Baker', 'ann'),
  (2, 'Carl Dunn', 'Carl', 'Dunn', 'carl');
